/*
 * Runs on the UI thread with the server's reply to a feedback submission. It cancels the
 * activity's progress dialog if one is showing, then shows a short toast reporting either failure
 * or success.
 */
package com.daltaren.prettymagazine;

import android.widget.Toast;

import com.daltaren.prettymagazine.util.HttpRequest;
import com.zzapp.lengxiaohua.R;

/**
 * 提交反馈信息后返回的信息
 *
 */
class ShowFeedbackToast implements Runnable {
	
	final FeedbackResultCallback owner;
	
	private final String response;
	
	ShowFeedbackToast(FeedbackResultCallback owner, String response) {
		this.owner = owner;
		this.response = response;
	}
	
	public void run() {
		if (owner.activity.progressDialog != null && owner.activity.progressDialog.isShowing()) {
			owner.activity.progressDialog.cancel();
		}
		// "-1", "-2" and HttpRequest.ERROR count as failure. Every other reply, including null,
		// shows the success toast.
		if ("-1".equals(response) ||
				"-2".equals(response) || HttpRequest.ERROR.equals(response)) {
			Toast.makeText(owner.activity, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.activity, R.string.feedback_success, Toast.LENGTH_SHORT).show();
		}
	}
}
