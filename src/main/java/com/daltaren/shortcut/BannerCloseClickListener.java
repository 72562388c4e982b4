package com.daltaren.shortcut;

import android.view.View;

/**
 * The banner's close button: hides the banner for the rest of the run.
 */
class BannerCloseClickListener implements View.OnClickListener {
	private final PicBannerView view;

	BannerCloseClickListener(PicBannerView view) {
		this.view = view;
	}

	public void onClick(View v) {
		view.hide();
	}
}
