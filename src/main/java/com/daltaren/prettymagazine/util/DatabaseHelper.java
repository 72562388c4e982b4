/*
 * Creates the schema at the given file path: Category rows keyed by a unique tid, Article rows
 * keyed by a unique number, and Bookmark rows keyed by a unique number with a date.
 */
package com.daltaren.prettymagazine.util;

import android.database.sqlite.SQLiteDatabase;

import com.daltaren.prettymagazine.provider.ArticleColumns;
import com.daltaren.prettymagazine.provider.BookmarkColumns;
import com.daltaren.prettymagazine.provider.CategoryColumns;

public class DatabaseHelper extends PathDatabaseHelper {
	
	public DatabaseHelper(String path, int version) {
		super(null, version, path);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Category("+android.provider.BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ CategoryColumns.tidColumn + " TEXT UNIQUE,"
				+ CategoryColumns.nameColumn + " TEXT);");
		// Inserting a second row with the same no breaks the UNIQUE constraint and fails unless a
		// conflict clause is used.
		db.execSQL("CREATE TABLE Article("+android.provider.BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ ArticleColumns.noColumn + " INTEGER UNIQUE,"
				+ ArticleColumns.tidColumn + " TEXT,"
				+ ArticleColumns.titleColumn + " TEXT,"
				+ ArticleColumns.introColumn + " TEXT,"
				+ ArticleColumns.thumbColumn + " TEXT,"
				+ ArticleColumns.ctypeColumn + " TEXT,"
				+ ArticleColumns.insertedColumn + " INTEGER,"
				+ ArticleColumns.contentColumn + " TEXT);");
		// The date column is declared LONG, which SQLite gives NUMERIC affinity, so millisecond
		// values are still stored as integers.
		db.execSQL("CREATE TABLE Bookmark("+android.provider.BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BookmarkColumns.noColumn + " INTEGER UNIQUE,"
				+ BookmarkColumns.tidColumn + " TEXT,"
				+ BookmarkColumns.titleColumn + " TEXT,"
				+ BookmarkColumns.dateColumn + " LONG);");
	}

	/**
	 * Empty, so a version bump keeps the existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
