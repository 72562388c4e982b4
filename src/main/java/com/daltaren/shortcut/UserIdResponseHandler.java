/*
 * Stores the user id that the server returns as plain text in the shortcut preferences, keeping it
 * only if it is a positive number.
 */
package com.daltaren.shortcut;

import android.content.Context;

import com.daltaren.prettymagazine.util.HttpCallback;

class UserIdResponseHandler extends HttpCallback {
	private final Context context;

	UserIdResponseHandler(Context context) {
		this.context = context;
	}

	@Override
	protected void onResult(String result) {
		try {
			long uid = Long.parseLong(result);
			// A zero or negative reply, or one that fails to parse (the exception is caught
			// below), leaves any stored id unchanged.
			if (uid > 0L) {
				ShortcutUtils.putPreference(context, "shortcut_preference_userid", Long.valueOf(uid));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
