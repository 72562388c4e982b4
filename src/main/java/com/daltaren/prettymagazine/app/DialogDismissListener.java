package com.daltaren.prettymagazine.app;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

	final MyActivity activity;

	DialogDismissListener(MyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (((MyActivity) this.activity).pendingResult != null) {
			synchronized (((MyActivity) this.activity).pendingResult) {
				try {
					((MyActivity) this.activity).pendingResult.notifyAll();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		((MyActivity) this.activity).pendingResult = null;
	}
}
