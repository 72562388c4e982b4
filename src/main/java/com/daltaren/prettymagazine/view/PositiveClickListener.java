package com.daltaren.prettymagazine.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	
	final DialogBuilder builder;
	private final StyledDialog dialog;

	PositiveClickListener(DialogBuilder dialogBuilder, StyledDialog styledDialog) {
		this.builder = dialogBuilder;
        this.dialog = styledDialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.positiveListener != null) {
			// The dialog is dismissed after the listener runs, or at once if none is set.
			builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		dialog.dismiss();
	}
}
