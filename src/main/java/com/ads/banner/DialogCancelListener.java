package com.ads.banner;

import android.content.DialogInterface;

/**
 * This class represents the Cancel Listener of ad dialogs.
 *
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	/*
	 *@see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface arg0) {
		// Runs the shared dismiss listener, when one is set, before the dialog is closed, so a
		// cancel gets the same follow-up as a dismiss.
		if (AdHelper.dismissListener != null)
			AdHelper.dismissListener.onDismiss(arg0);
		arg0.dismiss();
	}

}
