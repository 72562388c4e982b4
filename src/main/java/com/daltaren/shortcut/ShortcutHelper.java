package com.daltaren.shortcut;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ads.data.UserIdLoader;
import com.daltaren.prettymagazine.util.HttpRequest;

import java.io.File;

import base.pkg.PackageUtil;
import lib.util.BrowserUtil;
import util.app.AppLauncher;
import util.io.DownloadPaths;

/**
 * Drives the promo shortcuts and the picture banner. A broadcast without an "id" extra fetches
 * the shortcut list once it is due; an intent with an "id" is a tapped shortcut, which opens the
 * stored entry. The banner shows the first fitting item of the banner list.
 */
public class ShortcutHelper {
	/** Set when the banner is closed; no banner is bound afterwards. */
	public static boolean disabled = false;
	static BannerItem currentItem;

	/**
	 * Keeps the action the fetch alarm sends and the activity a shortcut opens. A null class name
	 * keeps the stored one.
	 */
	public static void savePreferences(Context context, String action, String activityClassName) {
		ShortcutUtils.putPreference(context, "shortcut_preference_action", action);
		if (activityClassName != null) {
			ShortcutUtils.putPreference(context, "shortcut_preference_activity", activityClassName);
		}
	}

	/**
	 * onDone, which may be null, runs once the intent is handled, or when the confirm dialog
	 * closes.
	 */
	public static void handleIntent(final Context context, Intent intent, Runnable onDone) {
		String id = intent.getStringExtra("id");
		if (id == null) {
			long last = ShortcutUtils.getPreferences(context).getLong("shortcut_preference_fetch_time", 0L);
			if (System.currentTimeMillis() - last >= ShortcutUtils.FETCH_INTERVAL) {
				// Counted from the request, so the same broadcast handed on twice fetches once.
				ShortcutUtils.saveLastFetchTime(context);
				fetch(context);
			}
		} else {
			final ShortcutData data = ShortcutDatabase.loadById(context, id);
			if (data != null && data.ask) {
				AlertDialog dialog = new AlertDialog.Builder(context).setTitle(data.name).setMessage(data.intro)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								open(context, data.type, data.url);
							}
						}).setNegativeButton(android.R.string.cancel, null).create();
				dialog.setOnDismissListener(new RunnableDismissListener(onDone));
				dialog.show();
				return;
			}
			if (data != null) {
				open(context, data.type, data.url);
			}
		}
		if (onDone != null) {
			onDone.run();
		}
	}

	/**
	 * Asks for the banner list; the banner shows when an item fits.
	 */
	public static void bindBanner(Context context, final PicBannerView view) {
		if (disabled) {
			return;
		}
		new HttpRequest(buildParams(context), UserIdLoader.baseUrl + "picad.php", 6)
				.execute(new ShortcutCallbackHandler(context, new Runnable() {
					public void run() {
						if (currentItem != null) {
							view.show();
						}
					}
				}));
	}

	/**
	 * Asks for the user id when none is stored, and for the shortcut list.
	 */
	private static void fetch(Context context) {
		Bundle params = buildParams(context);
		if (params.getLong("userid") == 0L) {
			Bundle product = new Bundle();
			product.putString("product", params.getString("product"));
			new HttpRequest(product, UserIdLoader.baseUrl + "userid.php", 6).execute(new UserIdResponseHandler(context));
		}
		new HttpRequest(params, UserIdLoader.baseUrl + "shortcut.php", 6).execute(new ShortcutResponseHandler(context));
	}

	/**
	 * userid and product. getAppInfo comes first, as it sets UserIdLoader.baseUrl.
	 */
	private static Bundle buildParams(Context context) {
		Bundle params = new Bundle();
		params.putString("product", PackageUtil.getAppInfo(context)[0]);
		params.putLong("userid", ShortcutUtils.getPreferences(context).getLong("shortcut_preference_userid", 0L));
		return params;
	}

	/**
	 * Type "apk" downloads the APK and installs it; any other type opens url in the browser.
	 */
	static void open(Context context, String type, String url) {
		if ("apk".equals(type)) {
			final Context appContext = context.getApplicationContext();
			ShortcutExecutor.execute(url, DownloadPaths.fileOf(url).getAbsolutePath(), new BaseTask() {
				void onComplete(File file) {
					AppLauncher.install(appContext, file);
				}
			});
		} else {
			BrowserUtil.open(context, url);
		}
	}
}
