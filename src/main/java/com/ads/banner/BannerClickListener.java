/*
 * Handles the banner's close button. A floating banner is hidden for good, which stops rotation at
 * the next step, and ShortcutActivity opens as a new task with showDialog set; otherwise the type
 * 1 coin prompt opens.
 */
package com.ads.banner;

import android.content.Intent;
import android.view.View;

import com.a.activity.ShortcutActivity;

class BannerClickListener implements View.OnClickListener {
    final AdBannerController owner;

    BannerClickListener(AdBannerController owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (owner.floating) {
            owner.bannerView.hidden = true;
            owner.bannerView.setVisibility(View.GONE);
            Intent intent = new Intent(owner.context, ShortcutActivity.class);
            intent.putExtra("showDialog", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);
            return;
        }
        AdHelper.showCoinPrompt(owner.context, 1);
    }
}
