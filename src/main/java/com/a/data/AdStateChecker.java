/*
 * Keeps one row per downloaded ad in a private SQLite table and answers lookups by id, by package
 * and version, or by package and installed state. Every call opens the database, creates the table
 * if it is missing, runs one statement and closes it again, so no connection is held between calls
 * and a fresh install needs no setup step.
 */
package com.a.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The record of each downloaded ad (by id): its address, app, version, coins, whether the trial
 * was rewarded, and its state (3 downloaded, 4 installed). Kept in the database "adstate.db".
 */
public class AdStateChecker {
    private final Context context;

    public AdStateChecker(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open() {
        // The same database file is reopened on every call; MODE_PRIVATE keeps it to this app.
        SQLiteDatabase db = context.openOrCreateDatabase("adstate.db", Context.MODE_PRIVATE, null);
        // id is the primary key, which is what lets INSERT OR REPLACE in saveRecord overwrite an
        // earlier row of the same ad.
        db.execSQL("CREATE TABLE IF NOT EXISTS record (id INTEGER PRIMARY KEY, url TEXT, package TEXT,"
                + " version INTEGER, extra TEXT, network INTEGER, coins INTEGER, rewarded INTEGER, state INTEGER)");
        return db;
    }

    private void execute(String sql, Object[] args) {
        SQLiteDatabase db = open();
        db.execSQL(sql, args);
        db.close();
    }

    private boolean exists(String where, String[] args) {
        SQLiteDatabase db = open();
        // The where text comes from this class's own callers; the values go in as ? arguments.
        Cursor cursor = db.rawQuery("SELECT id FROM record WHERE " + where, args);
        // moveToFirst is false on an empty result, so this is true when at least one row matches.
        boolean found = cursor.moveToFirst();
        cursor.close();
        db.close();
        return found;
    }

    public ArrayList<AdItem> getAll() {
        ArrayList<AdItem> list = new ArrayList<AdItem>();
        SQLiteDatabase db = open();
        // This column order sets the indices read below: state is 7 and rewarded 8, the reverse of
        // the table's own order.
        Cursor cursor = db.rawQuery("SELECT id, url, package, version, extra, network, coins, state, rewarded FROM record", null);
        while (cursor.moveToNext()) {
            AdItem item = new AdItem();
            item.id = cursor.getInt(0);
            item.url = cursor.getString(1);
            item.packageName = cursor.getString(2);
            item.version = cursor.getInt(3);
            item.extra = cursor.getString(4);
            item.networkType = cursor.getInt(5);
            item.coins = cursor.getInt(6);
            item.state = cursor.getInt(7);
            // rewarded is stored as 1 or 0; any other value reads as false.
            item.rewarded = cursor.getInt(8) == 1;
            list.add(item);
        }
        cursor.close();
        db.close();
        return list;
    }

    public boolean containsId(int id) {
        return exists("id = ?", new String[] { String.valueOf(id) });
    }

    public boolean containsApp(String packageName, int version) {
        return exists("package = ? AND version = ?", new String[] { packageName, String.valueOf(version) });
    }

    /** Adds the record, or replaces the one with the same id. */
    public void saveRecord(String url, int id, String packageName, int version, String extra, int networkType,
            int coins, boolean rewarded, int state) {
        // Values bind in table column order, id first and state last.
        execute("INSERT OR REPLACE INTO record VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] { id, url, packageName, version, extra, networkType, coins, rewarded ? 1 : 0, state });
    }

    /** Rewrites the record with this id. */
    public void updateRecord(String url, int id, String packageName, int version, String extra, int networkType,
            int coins, boolean rewarded, int state) {
        // Does nothing when no row has this id, whereas saveRecord would insert one.
        execute("UPDATE record SET url = ?, package = ?, version = ?, extra = ?, network = ?, coins = ?,"
                + " rewarded = ?, state = ? WHERE id = ?",
                new Object[] { url, packageName, version, extra, networkType, coins, rewarded ? 1 : 0, state, id });
    }

    public void updateStateById(int id, int state) {
        execute("UPDATE record SET state = ? WHERE id = ?", new Object[] { state, id });
    }

    public void updateStateByApp(String packageName, int version, int state) {
        // Changes every row with that package and version, which may be more than one ad id.
        execute("UPDATE record SET state = ? WHERE package = ? AND version = ?",
                new Object[] { state, packageName, version });
    }

    /** For a downloaded APK (key: its package): 4 when a record says installed, else 3. */
    public int checkStatus(String key) {
        // Example: one row for package P with state 4 gives 4, even if another row for P has state
        // 3.
        return exists("package = ? AND state = 4", new String[] { key }) ? 4 : 3;
    }
}
