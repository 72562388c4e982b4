package com.a.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.a.data.AdItem;

class DownloadChangeReceiver extends BroadcastReceiver {
    final RalteTiaDialog dialog;

    DownloadChangeReceiver(RalteTiaDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Replaces the item with the same url by the received copy, so progress and state change
     * together. An unmatched url changes nothing but still redraws.
     */
    public void onReceive(Context context, Intent intent) {
        AdItem info = (AdItem) intent.getSerializableExtra("adwalldownloadinfo");
        if (info != null) {
            for (int i = 0; i < dialog.items.size(); i++) {
                if (((AdItem) dialog.items.get(i)).url.equals(info.url)) {
                    dialog.items.set(i, info);
                    break;
                }
            }
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
