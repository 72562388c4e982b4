/*
 * Shows an OK-only notice that there is no network connection. UpdateCheckTask posts it to the UI
 * thread from onCancel.
 */
package com.daltaren.prettymagazine;

import com.daltaren.prettymagazine.view.DialogBuilder;
import com.zzapp.lengxiaohua.R;

/**
 * 提示网络连接失败
 *
 */
class ShowConnectionErrorDialog implements Runnable {

	final UpdateCheckTask task;
	
	ShowConnectionErrorDialog(UpdateCheckTask task) {
		this.task = task;
	}
	
	public void run() {
		new DialogBuilder(task.activity)
		.setTitle(R.string.notify)
		.setMessage(R.string.err_no_connection)
		.setPositiveButton(android.R.string.ok, null)
		.create().show();
	}
}
