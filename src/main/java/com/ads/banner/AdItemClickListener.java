/*
 * Opens the clicked banner ad through AdClickHandler, reaching the context through the callback's
 * owner, the controller that rendered the ad.
 */
package com.ads.banner;

import android.view.View;

import com.a.control.AdClickHandler;
import com.a.data.AdItem;

class AdItemClickListener implements View.OnClickListener {
    final AdMessageCallback owner;
    private final AdItem item;

    AdItemClickListener(AdMessageCallback adMessageCallback, AdItem adItem) {
        owner = adMessageCallback;
        item = adItem;
    }

    public void onClick(View view) {
        AdClickHandler.get(owner.owner.context, item, false).start();
    }
}
