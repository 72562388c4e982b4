package com.daltaren.shortcut;

import android.view.View;

/**
 * The banner's close button: hides the banner for the rest of the run.
 */
class BannerRefreshClickListener implements View.OnClickListener {
	private final PicBannerView view;

	BannerRefreshClickListener(PicBannerView view) {
		this.view = view;
	}

	public void onClick(View v) {
		view.hide();
	}
}
