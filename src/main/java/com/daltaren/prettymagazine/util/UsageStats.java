package com.daltaren.prettymagazine.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts usage events (1 bookmark, 2 search, 4 exit) in local preferences, while the user has
 * agreed to join (the join flag).
 */
public class UsageStats {
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("usage_stats", Context.MODE_PRIVATE);
	}

	public static void record(Context context, int event) {
		if (prefs == null) {
			init(context);
		}
		if (MagazineUtils.getJoinFlag(context)) {
			prefs.edit().putInt("event" + event, prefs.getInt("event" + event, 0) + 1).commit();
		}
	}
}
