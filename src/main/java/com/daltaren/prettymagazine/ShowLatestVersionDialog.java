/*
 * Shows an OK-only notice that the installed version is already the latest. UpdateCheckTask posts
 * it to the UI thread from onUpToDate.
 */
package com.daltaren.prettymagazine;

import com.daltaren.prettymagazine.view.DialogBuilder;
import com.zzapp.lengxiaohua.R;

/**
 * 提示已经是最新版本
 *
 */
class ShowLatestVersionDialog implements Runnable {

	final UpdateCheckTask task;
	
	ShowLatestVersionDialog(UpdateCheckTask task) {
		this.task = task;
	}
	
	public void run() {
		new DialogBuilder(task.activity)
		.setTitle(R.string.notify)
		.setMessage(R.string.has_been_lastest)
		.setPositiveButton(android.R.string.ok, null)
		.create().show();
	}
}
