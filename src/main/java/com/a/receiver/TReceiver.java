/*
 * Each broadcast is passed to ShortcutHelper and then to AdHelper, along with a package-based
 * action string that is cached in a static field.
 */
package com.a.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ads.banner.AdHelper;
import com.daltaren.shortcut.ShortcutHelper;

public class TReceiver extends BroadcastReceiver {

    public static String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The field is filled only on the first broadcast, so code that reads it before any
        // broadcast arrives sees null.
        if (action == null){
            action = context.getPackageName() + ".action.SonOfABitch";
        }
        ShortcutHelper.handleIntent(context, intent, null);
        AdHelper.onReceive(context,intent, action);
    }
}
