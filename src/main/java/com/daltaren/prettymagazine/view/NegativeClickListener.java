package com.daltaren.prettymagazine.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	
	final DialogBuilder builder;
	private final StyledDialog dialog;

	NegativeClickListener(DialogBuilder dialogBuilder, StyledDialog styledDialog) {
		this.builder = dialogBuilder;
        this.dialog = styledDialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.negativeListener != null) {
			// The dialog is dismissed after the listener runs, or at once if none is set.
			builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
		dialog.dismiss();
	}
}
