/*
 * Positive-button handler of the confirm dialog: it clears the saved wifi flag, so later signal
 * calls notify waiters at once instead of showing the dialog.
 */
package com.daltaren.prettymagazine.app;

import android.content.DialogInterface;

import com.daltaren.prettymagazine.util.MagazineUtils;

class CloseWifiListener implements DialogInterface.OnClickListener {

	final MyActivity activity;

	CloseWifiListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MagazineUtils.saveWifiFlag(this.activity, false);
	}

}
