package com.daltaren.shortcut;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.daltaren.prettymagazine.util.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Chooses the current banner item and then runs the optional callback.
 */
class ShortcutCallbackHandler extends HttpCallback {
	private final Context context;
	private final Runnable callback;

	ShortcutCallbackHandler(Context context, Runnable callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onResult(String result) {
		JSONArray array;
		BannerItem currentData = null;
		try {
			array = new JSONArray(result);
			int length = array.length();
			int sdk = Build.VERSION.SDK_INT;
			int i = 0;
			PackageManager pm = context.getPackageManager();
			// Pick the first supported entry whose app is not installed
			while (i < length) {
				BannerItem data = new BannerItem(array.getJSONObject(i));
				if ((sdk < Integer.parseInt(data.sdkCode))
						|| (pm.getLaunchIntentForPackage(data.packName) != null)) {
					i++;
					continue;
				}
				currentData = data;
				break;
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		// Becomes null when no entry qualifies or the JSON or an sdk code fails to parse; the
		// callback runs in every case.
		ShortcutHelper.currentItem = currentData;
		if (callback != null) {
			callback.run();
		}
	}
}
