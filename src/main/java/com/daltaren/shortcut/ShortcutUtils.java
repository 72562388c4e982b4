package com.daltaren.shortcut;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import com.daltaren.prettymagazine.util.MagazineUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads, preferences, the fetch alarm and the launcher shortcut of the promo shortcuts. The
 * preferences live in their own file, apart from the app's "shortcut" file.
 */
class ShortcutUtils {
	/** Time between two fetches of the shortcut list: one day. */
	static final long FETCH_INTERVAL = AlarmManager.INTERVAL_DAY;

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("shortcut_preference", Context.MODE_PRIVATE);
	}

	/**
	 * Stores a Long or a String value.
	 */
	static void putPreference(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	static File getShortcutDir(Context context) {
		return context.getDir("shortcut", Context.MODE_PRIVATE);
	}

	static void saveLastFetchTime(Context context) {
		putPreference(context, "shortcut_preference_fetch_time", Long.valueOf(System.currentTimeMillis()));
	}

	/**
	 * Arms an alarm that sends the stored action to this package once the next fetch is due.
	 */
	static void scheduleAlarm(Context context) {
		Intent intent = new Intent(getPreferences(context).getString("shortcut_preference_action", null));
		intent.setPackage(context.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + FETCH_INTERVAL, pendingIntent);
	}

	/**
	 * Downloads the icon; once it is saved, the entry is stored and its launcher shortcut created.
	 */
	static void loadIcon(final Context context, final ShortcutData data) {
		File file = new File(getShortcutDir(context), "icon_" + data.id);
		ShortcutExecutor.execute(data.icon, file.getAbsolutePath(), new BaseTask() {
			void onComplete(File icon) {
				ShortcutDatabase.insert(context, data);
				createShortcut(context, data, icon);
			}
		});
	}

	/**
	 * Asks the launcher for a shortcut named after the entry, with its icon, that opens the stored
	 * activity with the entry's id.
	 */
	private static void createShortcut(Context context, ShortcutData data, File icon) {
		Intent target = new Intent();
		target.setClassName(context, getPreferences(context).getString("shortcut_preference_activity", null));
		target.putExtra("id", data.id);
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, data.name);
		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeFile(icon.getAbsolutePath()));
		context.sendBroadcast(shortcutIntent);
	}

	/**
	 * Blocking download of url to the file at fileName. A failed download is deleted and reported
	 * to onFailure.
	 */
	static void downloadFile(String url, String fileName, BaseTask task) {
		File file = new File(fileName);
		InputStream in = null;
		FileOutputStream out = null;
		boolean done = false;
		try {
			file.getParentFile().mkdirs();
			in = new URL(url).openStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			done = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MagazineUtils.closeQuietly(out);
			MagazineUtils.closeQuietly(in);
		}
		if (done) {
			task.onComplete(file);
		} else {
			file.delete();
			task.onFailure();
		}
	}
}
