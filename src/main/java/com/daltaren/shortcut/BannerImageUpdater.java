package com.daltaren.shortcut;

import android.view.View;

import lib.image.ImageLoader;

/**
 * Loads the current item's image into the banner and makes the banner visible.
 */
class BannerImageUpdater implements Runnable {
	private final PicBannerView view;

	BannerImageUpdater(PicBannerView view) {
		this.view = view;
	}

	public void run() {
		ImageLoader.load(ShortcutHelper.currentItem.image, view.bannerImage, view);
		view.setVisibility(View.VISIBLE);
	}
}
