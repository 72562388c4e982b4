/*
 * Gives static access to a SQLite file kept in the shortcut directory. Each call gets the lazily
 * created singleton helper, opens the database, runs one statement and closes the database again
 * in a finally block. Errors are logged, not thrown, so callers get false, null or an empty map
 * instead.
 */
package com.daltaren.shortcut;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;

class ShortcutDatabase {
	private static ShortcutDatabase instance = null;
	private ShortcutDbHelper dbHelper = null;

	private ShortcutDatabase(Context context) {
		File dir = new File(ShortcutUtils.getShortcutDir(context), "db/data");
		// If the file is missing, mkdirs creates the db folder inside the shortcut directory so
		// the helper can open the file there.
		if (!dir.exists()) {
			dir.getParentFile().mkdirs();
		}
		dbHelper = new ShortcutDbHelper(dir.getAbsolutePath());
	}

	public static boolean insert(Context context, ShortcutData data) {
		boolean ret = false;
		ShortcutDatabase instance = getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = instance.dbHelper.getWritableDatabase();
			// SQLiteDatabase.insert returns -1 on failure; because id is UNIQUE, inserting an id
			// that is already stored gives false.
			ret = db.insert("shortcut_data", null, data.toContentValues()) > -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}

	public static ShortcutData loadById(Context context, String id) {
		ShortcutData data = null;
		ShortcutDatabase db = getInstance(context);
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			sqLiteDatabase = db.dbHelper.getReadableDatabase();
			String sql = "select * from shortcut_data where id=?";
			cursor = sqLiteDatabase.rawQuery(sql, new String[] { id });
			// Only the first matching row is read; since id is UNIQUE, there is at most one.
			if ((cursor != null) && (cursor.moveToNext())) {
				data = new ShortcutData(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
		return data;
	}

	public static ShortcutData loadByPkg(Context context, String pkg) {
		ShortcutDatabase db = getInstance(context);
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		ShortcutData data = null;
		try {
			sqLiteDatabase = db.dbHelper.getReadableDatabase();
			// The pkg column holds the rawPkg form written by toContentValues, and the first row
			// that matches the given string is returned.
			String sql = "select * from shortcut_data where pkg=?";
			cursor = sqLiteDatabase.rawQuery(sql, new String[] { pkg });
			if ((cursor != null) && (cursor.moveToNext())) {
				data = new ShortcutData(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
		return data;
	}

	/**
	 * Only the keys matter and every value is null; callers test for an id with containsKey, as
	 * ShortcutResponseHandler does to skip entries already stored.
	 */
	public static HashMap loadAllIds(Context context) {
		HashMap ids = new HashMap();
		ShortcutDatabase instance = getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = instance.dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select * from shortcut_data", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ids.put(cursor.getString(cursor.getColumnIndex("id")), null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return ids;
	}

	/**
	 * Being synchronized means racing first calls create only one instance; the first caller's
	 * context fixes the database path for the rest of the process.
	 */
	private static synchronized ShortcutDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new ShortcutDatabase(context);
		}
		return instance;
	}
}
