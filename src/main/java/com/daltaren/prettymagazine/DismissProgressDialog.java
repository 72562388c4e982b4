/*
 * Cancels the update-check progress dialog on the UI thread once UpdateCheckTask completes; it
 * does nothing if the dialog is null or not showing.
 */
package com.daltaren.prettymagazine;

import android.app.ProgressDialog;

/**
 * 取消加载进度条
 *
 */
class DismissProgressDialog implements Runnable {

	final UpdateCheckTask task;
	
	private final ProgressDialog dialog;
	
	DismissProgressDialog(UpdateCheckTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}
	
	public void run() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
}
