/*
 * Asks whether to fetch a new version. OK hands the check's args to StartDownloadClickListener,
 * which starts the download service, and Cancel just closes the dialog. UpdateCheckTask.onStart
 * posts it.
 */
package com.daltaren.prettymagazine;

import com.daltaren.prettymagazine.view.DialogBuilder;
import com.zzapp.lengxiaohua.R;

/**
 * 提示有新版本
 *
 */
class ShowUpdateDialog implements Runnable {

	final UpdateCheckTask task;
	
	private final Object[] args;
	
	ShowUpdateDialog(UpdateCheckTask task, Object[] args) {
		this.task = task;
		this.args = args;
	}
	
	public void run() {
		new DialogBuilder(task.activity)
		.setTitle(R.string.notify)
		.setMessage(R.string.has_new_versin)
		.setPositiveButton(android.R.string.ok, new StartDownloadClickListener(this, args))
		.setNegativeButton(android.R.string.cancel, null)
		.create().show();
	}
}
