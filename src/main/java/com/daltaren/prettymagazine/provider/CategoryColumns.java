/*
 * Names the category table's columns and its content URI, which DBContentProvider assigns at
 * startup. The self-mapping projection map limits category queries to "_id", tid and name.
 */
package com.daltaren.prettymagazine.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public class CategoryColumns implements BaseColumns {

	public static Uri contentUri;
	
    public static String tidColumn = "tid";
    public static String nameColumn = "name";
    
    public static HashMap projectionMap = null;
    
	static {
		if (projectionMap == null) {
			projectionMap = new HashMap();
			projectionMap.put("_id", "_id");
			projectionMap.put(tidColumn, tidColumn);
			projectionMap.put(nameColumn, nameColumn);
		}
	}
}
