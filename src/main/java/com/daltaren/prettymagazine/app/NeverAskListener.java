/*
 * Negative-button handler that sets the shared suppress flag, so ShowDialogTask stops showing the
 * dialog for every activity.
 */
package com.daltaren.prettymagazine.app;

import android.content.DialogInterface;

class NeverAskListener implements DialogInterface.OnClickListener {

	final MyActivity activity;

	NeverAskListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DismissFlag.suppressed = true;
	}
}
