/*
 * When the dialog it listens to is dismissed, it calls AdHelper.startEyeProtect with the activity
 * given at construction.
 */
package com.ads.banner;

import android.app.Activity;
import android.content.DialogInterface;

class ActivityDismissListener implements DialogInterface.OnDismissListener
{
	private final Activity activity;
	
	ActivityDismissListener(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface arg0)
	{
		AdHelper.startEyeProtect(activity);
	}
}
