/*
 * Handles connectivity changes and the app's own broadcasts. The action names are built from the
 * package name the first time one arrives and kept in static fields. After passing every intent to
 * AdHelper, it acts only when MagazineUtils reports a network. A connectivity change starts a
 * silent update check unless one ran recently. The check action forces that check, and the
 * download action hands the intent's extras to MyService.
 */
package com.daltaren.prettymagazine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ads.banner.AdHelper;
import com.daltaren.prettymagazine.service.MyService;
import com.daltaren.prettymagazine.util.UpdateChecker;
import com.daltaren.prettymagazine.util.MagazineUtils;

public class MyReceiver extends BroadcastReceiver {

	/**
	 * Built as "<package>.Action.myaction" on first receipt and passed to AdHelper with every
	 * intent.
	 */
	public static String myAction;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (myAction == null) {
			myAction = context.getPackageName() + ".Action.myaction";
		}
		AdHelper.onReceive(context, intent, myAction);
		String action = intent.getAction();
		// UpdateChecker's action names may still be null if nothing has set them, so they are
		// derived here before the equals calls below.
		if (UpdateChecker.checkAction == null) {
			UpdateChecker.checkAction = context.getPackageName()
					+ ".Action.checkNewVersion";
		}
		if (UpdateChecker.downloadAction == null) {
			UpdateChecker.downloadAction = context.getPackageName()
					+ ".Action.downloadApk";
		}
		// Without a network every action is ignored, including an explicit check or download
		// request.
		if (MagazineUtils.isNetworkAvailable(context)) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				if (!UpdateChecker.isCheckedRecently(context)) {
					UpdateChecker.checkForUpdateSilently(context);
				}
			} else {
				if (UpdateChecker.checkAction.equals(action)) {
					UpdateChecker.checkForUpdateSilently(context);
				} else {
					if (UpdateChecker.downloadAction.equals(action)) {
						Intent newIntent = new Intent(context, MyService.class);
						// The extras are copied into the service intent unchanged, so MyService
						// gets whatever the sender of the download action supplied.
						newIntent.putExtras(intent.getExtras());
						context.startService(newIntent);
					}
				}
			}
		}
	}

}
