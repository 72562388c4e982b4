package com.daltaren.prettymagazine.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.daltaren.prettymagazine.provider.BookmarkColumns;

/**
 * Bookmark table row: name, path and extra map to BookmarkColumns no, tid and title, and timestamp
 * to date.
 */
public class HistoryEntry {

    public String name;
    public String path;
    public String extra;
    public long timestamp;

    public HistoryEntry(Cursor cursor) {
        name = cursor.getString(cursor.getColumnIndex(BookmarkColumns.noColumn));
        path = cursor.getString(cursor.getColumnIndex(BookmarkColumns.tidColumn));
        extra = cursor.getString(cursor.getColumnIndex(BookmarkColumns.titleColumn));
        timestamp = cursor.getLong(cursor.getColumnIndex(BookmarkColumns.dateColumn));
    }

    public HistoryEntry(String name, String path, String extra) {
        this.name = name;
        this.path = path;
        this.extra = extra;
        // Milliseconds since the epoch at creation.
        timestamp = System.currentTimeMillis();
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(BookmarkColumns.noColumn, name);
        values.put(BookmarkColumns.tidColumn, path);
        values.put(BookmarkColumns.titleColumn, extra);
        values.put(BookmarkColumns.dateColumn, Long.valueOf(timestamp));
        return values;
    }
}
