/*
 * Bookmark entry with an article number, category id, title and time. It is read from a cursor or
 * made new, and turned back into ContentValues for writing.
 */
package com.daltaren.prettymagazine.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.daltaren.prettymagazine.provider.BookmarkColumns;

/**
 * Bookmark table row: articleNo, categoryId and title map to BookmarkColumns no, tid and title,
 * and timestamp to date.
 */
public class HistoryEntry {

    public String articleNo;
    public String categoryId;
    public String title;
    public long timestamp;

    /**
     * Each column is looked up by name, so the cursor must already be positioned on the row.
     */
    public HistoryEntry(Cursor cursor) {
        articleNo = cursor.getString(cursor.getColumnIndex(BookmarkColumns.noColumn));
        categoryId = cursor.getString(cursor.getColumnIndex(BookmarkColumns.tidColumn));
        title = cursor.getString(cursor.getColumnIndex(BookmarkColumns.titleColumn));
        timestamp = cursor.getLong(cursor.getColumnIndex(BookmarkColumns.dateColumn));
    }

    /**
     * A new entry takes the current time, in milliseconds since the epoch, as its timestamp.
     */
    public HistoryEntry(String articleNo, String categoryId, String title) {
        this.articleNo = articleNo;
        this.categoryId = categoryId;
        this.title = title;
        timestamp = System.currentTimeMillis();
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(BookmarkColumns.noColumn, articleNo);
        values.put(BookmarkColumns.tidColumn, categoryId);
        values.put(BookmarkColumns.titleColumn, title);
        // Boxed as Long so ContentValues stores the date as a long value.
        values.put(BookmarkColumns.dateColumn, Long.valueOf(timestamp));
        return values;
    }
}
