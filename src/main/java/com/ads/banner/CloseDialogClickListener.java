package com.ads.banner;

import android.app.Dialog;
import android.view.View;

/**
 * This class represents the Click Listener related to the Close Dialog button.
 * 
 */
class CloseDialogClickListener implements View.OnClickListener {
    
	private final Dialog dialog;
	
	CloseDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
    	// The listener is called while the dialog is still showing, because dismiss() comes after
    	// it.
    	if (AdBannerController.dismissListener != null)
    		AdBannerController.dismissListener.onDismiss(dialog);
    	dialog.dismiss();
	}

}
