/*
 * Shows an OK-only notice that the version check failed. UpdateCheckTask posts it to the UI thread
 * from onFailure.
 */
package com.daltaren.prettymagazine;

import com.daltaren.prettymagazine.view.DialogBuilder;
import com.zzapp.lengxiaohua.R;

/**
 * 检查版本更新出错
 *
 */
class ShowCheckErrorDialog implements Runnable {

	final UpdateCheckTask task;
	
	ShowCheckErrorDialog(UpdateCheckTask task) {
		this.task = task;
	}
	
	public void run() {
		new DialogBuilder(task.activity)
		.setTitle(R.string.notify)
		.setMessage(R.string.check_nw_version_error)
		.setPositiveButton(android.R.string.ok, null)
		.create().show();
	}
}
