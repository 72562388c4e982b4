/*
 * Ad item state changes travel as a broadcast whose action is built from the package name.
 * withState sets a state on an item, broadcastState sends the item as an extra, and a registered
 * receiver hands each matching intent to its listener.
 */
package com.a.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.a.data.AdItem;
import com.a.listener.AdStateListener;

public class StateChangeReceiver extends BroadcastReceiver {

    private AdStateListener listener;

    public StateChangeReceiver(AdStateListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the passed item itself and returns that same object, so the call can be nested
     * directly inside the broadcastState argument.
     */
    public static AdItem withState(AdItem item, int state) {
        item.state = state;
        return item;
    }

    public static void broadcastState(Context ctx, AdItem item) {
        // The package name is joined to the suffix with no separator, and onReceive builds the
        // same string, so the two must change together.
        Intent i = new Intent(ctx.getPackageName() + "action_ad_state_changed");
        i.putExtra("adwallstateinfo", item);
        ctx.sendBroadcast(i);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener the intent is dropped without any effect.
        if (intent.getAction().equals(context.getPackageName() + "action_ad_state_changed")
                && listener != null) {
            listener.onStateChanged(intent);
        }
    }
}
