/*
 * Defines the schema, at version 1, for the shortcut database at a given file path: a
 * shortcut_data table whose columns match ShortcutData and a pic_ad_data table.
 */
package com.daltaren.shortcut;

import android.database.sqlite.SQLiteDatabase;

import com.daltaren.prettymagazine.util.PathDatabaseHelper;

class ShortcutDbHelper extends PathDatabaseHelper {

	public ShortcutDbHelper(String databasePath) {
		super(null, 1, databasePath);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shortcut_data"
				+ "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id TEXT UNIQUE,"
				+ "name TEXT,"
				+ "type TEXT,"
				+ "url TEXT,"
				+ "icon TEXT,"
				+ "pkg TEXT,"
				+ "introl TEXT,"
				+ "sdkcode TEXT,"
				+ "ask INTEGER,"
				+ "created INTEGER"
				+ ");");

		db.execSQL("CREATE TABLE pic_ad_data"
				+ "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "id TEXT UNIQUE,"
				+ "name TEXT,"
				+ "type TEXT,"
				+ "url TEXT,"
				+ "image TEXT,"
				+ "pkg TEXT,"
				+ "introl TEXT,"
				+ "sdkcode TEXT"
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
