package com.daltaren.prettymagazine.util;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * Opens a database by path, or in memory when name is null, and runs create and upgrade in a
 * transaction, like SQLiteOpenHelper but without a Context. One open handle is kept and reused.
 */
public abstract class PathDatabaseHelper {
    private static final String TAG = PathDatabaseHelper.class.getSimpleName();

    private final int version;
    private final CursorFactory factory;

    private SQLiteDatabase database = null;

    private boolean initializing = false;

    protected String name;

    /**
     * Version must be at least 1, because a stored version of 0 marks a database that was never
     * created.
     */
    public PathDatabaseHelper(CursorFactory factory, int version, String name) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }

        this.factory = factory;
        this.version = version;
        this.name = name;
    }

    /**
     * Reuses the open writable handle. Otherwise it opens, migrates and replaces any earlier
     * handle. The initializing flag catches calls made from inside onCreate, onUpgrade or onOpen.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
    	SQLiteDatabase db = null;
    	if (this.database != null && this.database.isOpen() && !this.database.isReadOnly()) {
            db = this.database;
        } else { 
	        if (initializing) {
	            throw new IllegalStateException("getWritableDatabase called recursively");
	        }

	        boolean succeeded = false;
	        try {
	            initializing = true;

	            if (name == null) {
	            	db = SQLiteDatabase.create(null);
	            } else {
	            	db = SQLiteDatabase.openOrCreateDatabase(name, factory);
	            }
	            
	            // Version 0 goes to onCreate. Any other mismatch goes to onUpgrade, even a higher
	            // stored version, which is only logged. The new version is written in the same
	            // transaction, so a throwing hook leaves the old version in place.
	            int version = db.getVersion();
	            if (version != this.version) {
	                db.beginTransaction();
	                try {
	                    if (version == 0) {
	                        onCreate(db);
	                    } else {
	                        if (version > this.version) {
	                            Log.d(TAG, "Can't downgrade read-only database from version " + version + " to " + this.version + ": " + db.getPath());
	                        }
	                        onUpgrade(db, version, this.version);
	                    }
	                    db.setVersion(this.version);
	                    db.setTransactionSuccessful();
	                } finally {
	                    db.endTransaction();
	                }
	            }
	            onOpen(db);
	            succeeded = true;
	        } finally {
	            // On success the previous handle is closed and replaced. On failure the new one is
	            // closed and the previous one is kept.
	            initializing = false;
	            if (succeeded) {
	                if (this.database != null) {
	                    try {
		                	this.database.close();
		                } catch (Exception e) {}
	                }
	                this.database = db;
	            } else {
	                if (db != null) {
	                	db.close();
	                }
	            }
	        }
        }
    	return db;
    }
    
    public abstract void onCreate(SQLiteDatabase db);
    
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Prefers the writable database. It falls back to read-only only when that open throws
     * SQLiteException for a named file. An in-memory database rethrows.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
    	SQLiteDatabase db = null;
        if (database != null && database.isOpen()) {
            db = database;
        } else {
	        if (initializing) {
	            throw new IllegalStateException("getReadableDatabase called recursively");
	        }
	        try {
	            return getWritableDatabase();
	        } catch (SQLiteException e) {
	            if (name == null) throw e;
	        }
	        SQLiteDatabase database = null;
	        boolean succeeded = false;
	        try {
	            initializing = true;
	            database = SQLiteDatabase.openDatabase(name, factory, SQLiteDatabase.OPEN_READONLY);
	            // A read-only database cannot be migrated, so any version mismatch fails.
	            if (database.getVersion() != version) {
	                throw new SQLiteException("Can't upgrade read-only database from version " + database.getVersion() + " to " + version + ": " + name);
	            }
	            onOpen(database);
	            succeeded = true;
	            Log.w(TAG, "Opened " + name + " in read-only mode");
	            this.database = database;
	            db = this.database;
	        } finally {
	            initializing = false;
	            // Closes the read-only handle unless it became the kept one.
	            if (!succeeded && database != null && database != this.database) {
	            	database.close();
	            }
	        }
        }
        return db;
    }

    /**
     * Called after opening and migrating, inside the initializing guard. Does nothing by default.
     */
    public void onOpen(SQLiteDatabase db) {

    }

    /**
     * Throws when called from a hook during opening. After closing, the next get call opens the
     * database again.
     */
    public synchronized void close() {
        if (initializing) throw new IllegalStateException("Closed during initialization");
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }
}
