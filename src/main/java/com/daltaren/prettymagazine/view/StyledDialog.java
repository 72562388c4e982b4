/*
 * Dialog built with an explicit theme; DialogBuilder creates it with R.style.text_dialog.
 */
package com.daltaren.prettymagazine.view;

import android.app.Dialog;
import android.content.Context;

public class StyledDialog extends Dialog {
	
	public StyledDialog(Context context, int theme) {
		super(context, theme);
	}

}
