package com.daltaren.shortcut;

import android.view.View;

/**
 * A tap on the banner opens the current item: its APK is downloaded and installed, or its url
 * opened.
 */
class BannerItemClickListener implements View.OnClickListener {
	private final PicBannerView view;

	BannerItemClickListener(PicBannerView view) {
		this.view = view;
	}

	public void onClick(View v) {
		BannerItem item = ShortcutHelper.currentItem;
		if (item != null) {
			ShortcutHelper.open(view.getContext(), item.type, item.url);
		}
	}
}
