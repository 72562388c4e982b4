/*
 * When the dialog is dismissed, wakes every thread waiting on the activity's pending result, then
 * clears that field so the same object is not notified again.
 */
package com.daltaren.prettymagazine.app;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

	final MyActivity activity;

	DialogDismissListener(MyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.activity.pendingResult != null) {
			synchronized (this.activity.pendingResult) {
				try {
					this.activity.pendingResult.notifyAll();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		this.activity.pendingResult = null;
	}
}
