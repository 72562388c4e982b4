/*
 * Starts MyService with command 568, passing args[1] as the url and args[0] as the size. args
 * needs at least two entries, and both must be Strings or the casts throw ClassCastException. The
 * activity is reached through the owning ShowUpdateDialog's task.
 */
package com.daltaren.prettymagazine;

import android.content.DialogInterface;
import android.content.Intent;

import com.daltaren.prettymagazine.service.MyService;

/**
 * 开始下载
 *
 */
class StartDownloadClickListener implements DialogInterface.OnClickListener {
	
	final ShowUpdateDialog parent;
	
	private final Object[] args;
	
	StartDownloadClickListener(ShowUpdateDialog parent, Object[] args) {
		this.parent = parent;
		this.args = args;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(parent.task.activity, MyService.class);
		intent.putExtra("cmd", 568);
		intent.putExtra("url", (String) args[1]);
		intent.putExtra("size", (String) args[0]);
		parent.task.activity.startService(intent);
	}
}
