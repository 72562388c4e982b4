/*
 * Click handler for a dialog's coin button: it asks AdHelper for the coin dialog with a dismiss
 * listener picked by type, then closes the dialog that held the button.
 */
package com.ads.banner;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class CoinButtonClickListener implements View.OnClickListener {

	private final int type;
	private final Context context;
	private final Dialog dialog;

	
	/**
	 * Keeps the dialog so the click can close it; context is the one the coin dialog is shown in.
	 */
	CoinButtonClickListener(int type, Context context, Dialog dialog) {
		this.type = type;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Type 4 gives the coin dialog AdHelper's dismiss listener. All other types use
		// AdBannerController's.
		if (type == 3)
			AdHelper.showCoinDialogWithListener(context,AdBannerController.dismissListener);
		else if (type == 4)
			AdHelper.showCoinDialogWithListener(context,AdHelper.dismissListener);
		else
			AdHelper.showCoinDialogWithListener(context,AdBannerController.dismissListener);

		// This dialog is closed only after the coin dialog has been requested.
		dialog.dismiss();		
	}
}
