/*
 * Names the columns of the article table and holds its content URI, which DBContentProvider sets
 * when it starts, so the URI is null until the provider has been created. The projection map maps
 * each column to itself, so provider queries on articles accept these columns under their own
 * names.
 */
package com.daltaren.prettymagazine.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public class ArticleColumns implements BaseColumns {

	public static Uri contentUri;

	public static String noColumn = "no";
	public static String tidColumn = "tid";
	public static String titleColumn = "title";
	public static String introColumn = "intro";
	public static String thumbColumn = "thumb";
	public static String ctypeColumn = "ctype";
	public static String contentColumn = "content";
	public static String insertedColumn = "inserted";

	/**
	 * Filled once when the class loads. It includes the "_id" key from BaseColumns, and
	 * DBContentProvider registers it for article queries.
	 */
	public static HashMap projectionMap = null;

	static {
		if (projectionMap == null) {
			projectionMap = new HashMap();
			projectionMap.put("_id", "_id");
			projectionMap.put(noColumn, noColumn);
			projectionMap.put(tidColumn, tidColumn);
			projectionMap.put(titleColumn, titleColumn);
			projectionMap.put(introColumn, introColumn);
			projectionMap.put(thumbColumn, thumbColumn);
			projectionMap.put(ctypeColumn, ctypeColumn);
			projectionMap.put(contentColumn, contentColumn);
			projectionMap.put(insertedColumn, insertedColumn);
		}
	}
}
