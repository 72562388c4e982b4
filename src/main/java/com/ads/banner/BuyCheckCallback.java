/*
 * Handles a buy-check message whose obj is either an Object[] of a Context and an optional
 * Runnable, or an Activity. It adds the stored showbuytime to the read time. If the stored coins
 * are below showbuycoin, it prompts to buy: through ShortcutActivity for the array form, otherwise
 * through AdHelper.showCoinPrompt.
 */
package com.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.a.activity.ShortcutActivity;

import lib.util.Prefs;

/*
 * Handler callback
 */
class BuyCheckCallback implements Handler.Callback {
	
	@Override
	public boolean handleMessage(Message msg) {
		boolean showShortcut = false;
		Context context;
		
		Object obj = msg.obj;
		
		if (obj instanceof Object[]) {
			Object[] m = (Object[])obj;
			context = (Context)m[0];
			if (m[1] != null) {
				((Runnable)m[1]).run();
			}
			showShortcut = true;
		} else {
			context = (Activity)msg.obj;
		}
		
		Prefs prefs = new Prefs(context, "ad");
    	long readTime = prefs.get("showbuytime", 0L);
    	AdHelper.addReadTime(context, readTime);
    	
    	int coins = prefs.get("coins", 0);
    	int buyPoint = prefs.get("showbuycoin", 0);
    	if (coins < buyPoint) {
    		if (showShortcut) {
    			Intent shortcut = new Intent(context, ShortcutActivity.class);
    			shortcut.putExtra("showBuy", true);
    			// NEW_TASK is required because the context taken from the array need not be an
    			// Activity.
    			shortcut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			context.startActivity(shortcut);
    		} else {
    			AdHelper.showCoinPrompt(context, 1);
    		}
    	}
		return false;
	}
}
