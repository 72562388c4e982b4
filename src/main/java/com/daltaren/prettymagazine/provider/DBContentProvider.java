/*
 * Serves the Article, Category and Bookmark tables of an SQLite file through content URIs, and
 * notifies observers after writes. onCreate must run first: initUris builds the authority, the URI
 * matcher and the lookup maps keyed by match code, and it sets the static contentUri fields of the
 * column classes. It then copies the database from assets if none exists, or replaces it on a
 * version change. Bookmark rows survive that replacement. Every write except insert goes through
 * buildSelection, and errors are printed and turned into 0 or null results instead of being
 * thrown.
 */
package com.daltaren.prettymagazine.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.daltaren.prettymagazine.model.HistoryEntry;
import com.daltaren.prettymagazine.util.DatabaseHelper;
import com.daltaren.prettymagazine.util.MagazineUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBContentProvider extends ContentProvider {

	/**
	 * These statics are only set in initUris, so they stay null until a provider instance has been
	 * created.
	 */
	public static String authority;
	public static String dirMimeType;
	public static String itemMimeType;
	public static String defaultSortOrder;
	
	private HashMap tableNames;
	private HashMap projectionMaps;
	private HashMap contentUris;
	private HashMap mimeTypes;

	/**
	 * Match codes returned by uriMatcher and used as keys of the four maps below. Directory codes
	 * are odd and single-row codes are even.
	 */
	private static final int USER_CATEGORIES = 5;
	private static final int USER_CATEGORY_ID = 6;
	private static final int USER_ARTICLES = 3;
	private static final int USER_ARTICLE_ID = 4;
	private static final int USER_BOOKMARKS = 7;
	private static final int USER_BOOKMARK_ID = 8;
	
	private DatabaseHelper dbHelper;
	private UriMatcher uriMatcher;

	/**
	 * For a single-row code, turns the id segment into an _id clause and wraps the caller's
	 * clause. For example, ".../article/12" with where "tid=3" gives "_id=12 AND (tid=3)", and
	 * with an empty where gives "_id=12". Any other code returns where unchanged.
	 */
	private String buildSelection(int uriCode, String where, Uri uri) {
		String selection = where;
		if (USER_ARTICLE_ID == uriCode || USER_CATEGORY_ID == uriCode
				|| USER_BOOKMARK_ID == uriCode) {
			List<String> pathSegments = uri.getPathSegments();
			// The "#" patterns let only numeric ids match, so segment 1 holds digits when it is
			// pasted into the SQL.
			String selectId = pathSegments.get(1);
			StringBuilder builder = new StringBuilder();
			builder.append("_id");
			builder.append("=" + selectId);
			boolean appendParentheses = TextUtils.isEmpty(where) ? false : true;
			if (appendParentheses) {
				builder.append(" AND (");
				builder.append(where);
			}
			if (appendParentheses) {
				builder.append(")");
			}
			selection = builder.toString();
		}
		return selection;
	}

	/**
	 * The database lives as a file named "database" inside the "db" subdirectory returned by
	 * MagazineUtils.
	 */
	private static String getDatabasePath(Context context) {
		return MagazineUtils.getSubDirectory(context, "db").getAbsolutePath()
				+ File.separator + "database";
	}

	/**
	 * All URIs derive from the package name, so the authority is "<package>.provider" and the
	 * table paths are article, category and bookmark.
	 */
	private void initUris() {
		String packageName = getContext().getPackageName();
		authority = packageName + ".provider";
		defaultSortOrder = "_id desc";
		dirMimeType = "vnd.android.cursor.dir/vnd." + packageName;
		itemMimeType = "vnd.android.cursor.item/vnd." + packageName;
		ArticleColumns.contentUri = Uri.parse("content://" + authority
				+ "/article");
		CategoryColumns.contentUri = Uri.parse("content://" + authority
				+ "/category");
		BookmarkColumns.contentUri = Uri.parse("content://" + authority
				+ "/bookmark");
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "article", USER_ARTICLES);
		uriMatcher.addURI(authority, "article/#",
				USER_ARTICLE_ID);
		uriMatcher
				.addURI(authority, "category", USER_CATEGORIES);
		uriMatcher.addURI(authority, "category/#",
				USER_CATEGORY_ID);
		uriMatcher.addURI(authority, "bookmark", USER_BOOKMARKS);
		uriMatcher.addURI(authority, "bookmark/#",
				USER_BOOKMARK_ID);
		// Only the directory codes get a table, projection map and base URI. mimeTypes covers all
		// six codes, so a single-row URI gets the item MIME type.
		tableNames = new HashMap();
		tableNames.put(USER_ARTICLES, "Article");
		tableNames.put(USER_CATEGORIES, "Category");
		tableNames.put(USER_BOOKMARKS, "Bookmark");
		projectionMaps = new HashMap();
		projectionMaps.put(USER_ARTICLES, ArticleColumns.projectionMap);
		projectionMaps.put(USER_CATEGORIES, CategoryColumns.projectionMap);
		projectionMaps.put(USER_BOOKMARKS, BookmarkColumns.projectionMap);
		contentUris = new HashMap();
		contentUris.put(USER_ARTICLES, ArticleColumns.contentUri);
		contentUris.put(USER_CATEGORIES, CategoryColumns.contentUri);
		contentUris.put(USER_BOOKMARKS, BookmarkColumns.contentUri);
		mimeTypes = new HashMap();
		mimeTypes.put(USER_ARTICLES, dirMimeType);
		mimeTypes.put(USER_ARTICLE_ID, itemMimeType);
		mimeTypes.put(USER_CATEGORIES, dirMimeType);
		mimeTypes.put(USER_CATEGORY_ID, itemMimeType);
		mimeTypes.put(USER_BOOKMARKS, dirMimeType);
		mimeTypes.put(USER_BOOKMARK_ID, itemMimeType);
	}

	/**
	 * Used by query in place of buildSelection: it restricts the builder to the row id and leaves
	 * the caller's selection to be combined by the builder.
	 */
	private void appendIdWhere(int uriCode, SQLiteQueryBuilder builder, Uri uri) {
		if (USER_ARTICLE_ID == uriCode || USER_CATEGORY_ID == uriCode
				|| USER_BOOKMARK_ID == uriCode) {
			List<String> pathSegments = uri.getPathSegments();
			String selectId = pathSegments.get(1);
			builder.appendWhere("_id=" + selectId);
		}
	}

	/**
	 * Returns the number of rows removed. Observers of the URI are notified only when at least one
	 * row went, and any failure yields 0.
	 */
	@Override
	public synchronized int delete(Uri uri, String where, String[] whereArgs) {
		int count = 0;
		try {
			int uriCode = uriMatcher.match(uri);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			count = db.delete((String) tableNames.get(uriCode),
					buildSelection(uriCode, where, uri), whereArgs);
			if (count > 0)
				getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * An unmatched URI has code NO_MATCH (-1), which is no key, so the result is null.
	 */
	@Override
	public synchronized String getType(Uri uri) {
		int uriCode = uriMatcher.match(uri);
		return (String) mimeTypes.get(uriCode);
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		int uriCode = uriMatcher.match(uri);
		// Rejects URIs outside the six patterns before touching the database. This is the only
		// method here that throws for an unknown URI.
		if (!mimeTypes.containsKey(uriCode)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String table = (String) tableNames.get(uriCode);
		Uri base = (Uri) contentUris.get(uriCode);
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Uri result = null;
			ContentValues contentValues;
			long rowId;
			if (values != null) {
				contentValues = new ContentValues(values);
				// A given non-negative _id updates the existing row instead of inserting
				Object idValue = contentValues.get("_id");
				// Values without _id get -1, which skips the update attempt and goes straight to
				// insert.
				int givenId = idValue != null ? (Integer) idValue : -1;
				// If _id=5 is given and a row with _id 5 exists, it is updated and ".../article/5"
				// is returned. If no row matched, the code falls through and inserts the values,
				// _id included.
				if (givenId >= 0 && db.update(table, contentValues,
						"_id=?", new String[] { givenId + "" }) > 0) {
					result = ContentUris.withAppendedId(base, givenId);
					getContext().getContentResolver().notifyChange(result, null);
					return result;
				}
			} else {
				contentValues = new ContentValues();
			}
			// SQLiteDatabase.insert returns -1 on failure, so only a positive row id produces a
			// URI. Every other outcome ends in the null below.
			rowId = db.insert(table, null, contentValues);
			if (rowId > 0) {
				result = ContentUris.withAppendedId(base, rowId);
				getContext().getContentResolver().notifyChange(result, null);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		initUris();
		String databasePath = getDatabasePath(getContext());
		File databaseFile = new File(databasePath);
		// This value is the expected database version. It is compared with the version saved after
		// the last copy.
		int version = MagazineUtils.getConfigValue(context);
		ArrayList<HistoryEntry> bookmarks = new ArrayList<HistoryEntry>();
		boolean moved = false;
		// On first run the asset copy is made and its version recorded, so the next start takes
		// the comparison branch.
		if (!databaseFile.exists()) {
			MagazineUtils.copyDatabaseFromAssets(getContext(), databasePath);
			MagazineUtils.saveVersion(context, version);
		} else {
			int storedVersion = MagazineUtils.getStoredVersion(context);
			// On a version change the bookmarks are kept, the database is
			// replaced and the bookmarks are written back afterwards
			if (storedVersion != version) {
				// The old file is opened at its stored version so that its Bookmark rows can be
				// read before the file is deleted.
				dbHelper = new DatabaseHelper(databasePath, storedVersion);
				Cursor cursor = null;
				SQLiteDatabase db = null;
				try {
					db = dbHelper.getReadableDatabase();
					cursor = db.rawQuery("select * from Bookmark", null);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							bookmarks.add(new HistoryEntry(cursor));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						try {
							cursor.close();
						} catch (Exception e) {
						}
					}
					if (db != null) {
						try {
							db.close();
						} catch (Exception e) {
						}
					}
					if (dbHelper != null) {
						try {
							dbHelper.close();
						} catch (Exception e) {
						}
					}
				}
				// Deleting is safe only after the cursor, database and helper are closed in the
				// finally block above.
				databaseFile.delete();
				MagazineUtils
						.copyDatabaseFromAssets(getContext(), databasePath);
				MagazineUtils.saveVersion(context, version);
				moved = true;
			}
		}
		// This helper serves all later calls, and it is opened at the current version whichever
		// branch ran.
		dbHelper = new DatabaseHelper(databasePath, version);
		if (moved) {
			int size = bookmarks.size();
			if (size > 0) {
				SQLiteDatabase db = null;
				try {
					db = dbHelper.getWritableDatabase();
					// A single transaction means the restored bookmarks are committed together in
					// the finally block.
					db.beginTransaction();
					for (int i = 0; i < size; i++) {
						HistoryEntry bookmark = bookmarks.get(i);
						ContentValues values = bookmark.toContentValues();
						db.insert("Bookmark", null, values);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (db != null) {
						try {
							db.setTransactionSuccessful();
							db.endTransaction();
							db.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns null for an unmatched URI or on any error. An empty sortOrder falls back to "_id
	 * desc", so the newest rows come first.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		int uriCode = uriMatcher.match(uri);
		if (uriCode != UriMatcher.NO_MATCH) {
			String tableName = (String) tableNames.get(uriCode);
			HashMap projectionMap = (HashMap) projectionMaps.get(uriCode);
			builder.setTables(tableName);
			// With the projection map set, the builder accepts only mapped columns in the
			// projection. A query naming any other column fails and is caught below, and the
			// caller receives null.
			builder.setProjectionMap(projectionMap);
			appendIdWhere(uriCode, builder, uri);
			String orderBy;
			if (!TextUtils.isEmpty(sortOrder)) {
				orderBy = sortOrder;
			} else {
				orderBy = defaultSortOrder;
			}
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				Cursor cursor = builder.query(db, projection, selection,
						selectionArgs, null, null, orderBy);
				// The cursor watches the query URI, so the notifyChange calls made by writes on
				// that URI let it be requeried.
				cursor.setNotificationUri(getContext().getContentResolver(),
						uri);
				return cursor;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns the number of changed rows and notifies observers of the URI only when that number
	 * is above 0. Failures are printed and return 0.
	 */
	@Override
	public synchronized int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		int count = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int uriCode = uriMatcher.match(uri);
			count = db.update((String) tableNames.get(uriCode), values,
					buildSelection(uriCode, selection, uri), selectionArgs);
			if (count > 0)
				getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
}
