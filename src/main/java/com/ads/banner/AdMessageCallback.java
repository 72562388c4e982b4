/*
 * Renders one banner step each time AdRotateTask sends a message. It either stops the banner for
 * good or shows the ad at the controller's current index and passes control to showBanner, which
 * schedules the next step.
 */
package com.ads.banner;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.a.data.AdItem;

import lib.image.ImageLoader;
import lib.util.RandomUtil;

class AdMessageCallback implements Handler.Callback {
    final AdBannerController owner;

    AdMessageCallback(AdBannerController owner) {
        this.owner = owner;
    }

    public boolean handleMessage(Message message) {
        // Active ad removal, or a banner hidden by its close button, ends rotation: the window is
        // removed when floating, and pending rotations are cancelled.
        if (AdHelper.hasAdRemoved(owner.context) || owner.bannerView.hidden) {
            if (owner.floating && owner.attached) {
                owner.hideBanner();
            }
            owner.bannerView.setVisibility(View.GONE);
            owner.handler.removeCallbacks(owner.rotateTask);
        } else {
            if (owner.floating) {
                // A floating banner gets one of two window animations at random and is removed, so
                // that showWindow adds it back with that animation.
                if (RandomUtil.between(0, 2) == 0) {
                    owner.layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
                } else {
                    owner.layoutParams.windowAnimations = android.R.style.Animation_Translucent;
                }
                owner.hideBanner();
            }
            AdItem item = (AdItem) owner.ads.get(owner.index);
            owner.bannerView.setVisibility(View.VISIBLE);
            ImageLoader.load(item.imageUrl, owner.imageView, owner.bannerView);
            owner.titleView.setText(item.title);
            owner.descriptionView.setText(item.description);
            owner.bannerView.setOnClickListener(new AdItemClickListener(this, item));
            owner.showBanner();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
