package com.ads.banner;

import java.util.ArrayList;

/**
 * Sends both the first ad list and any later refreshed list to updateAds, which restarts rotation
 * from the first ad.
 */
class AdLoadListener implements AdListListener {
    final AdBannerController owner;

    AdLoadListener(AdBannerController owner) {
        this.owner = owner;
    }

    public void onListLoaded(ArrayList list) {
        owner.updateAds(list);
    }

    public void onListUpdated(ArrayList list) {
        owner.updateAds(list);
    }
}
