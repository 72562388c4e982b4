package com.daltaren.shortcut;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.daltaren.prettymagazine.util.HttpCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Chooses one new shortcut from the server list and loads its icon.
 */
class ShortcutResponseHandler extends HttpCallback {
	private final Context context;

	ShortcutResponseHandler(Context context) {
		this.context = context;
	}

	@Override
	protected void onResult(String result) {
		JSONArray array;
		ShortcutData currentData = null;
		try {
			array = new JSONArray(result);
			int length = array.length();
			int sdk = Build.VERSION.SDK_INT;
			int i = 0;
			HashMap map = ShortcutDatabase.loadAllIds(context);
			PackageManager pm = context.getPackageManager();
			// Pick the first entry that is new, supported and not installed
			while (i < length) {
				ShortcutData data = new ShortcutData(array.getJSONObject(i));
				if ((map.containsKey(data.id)) || (sdk < Integer.parseInt(data.sdkCode))
						|| (pm.getLaunchIntentForPackage(data.pkg) != null)) {
					i++;
					continue;
				}
				currentData = data;
				break;
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		// Runs even when parsing the JSON or an sdk code failed or nothing was chosen, so the
		// next fetch is always scheduled.
		ShortcutUtils.saveLastFetchTime(context);
		ShortcutUtils.scheduleAlarm(context);
		if (currentData != null) {
			ShortcutUtils.loadIcon(context, currentData);
		}
	}
}
