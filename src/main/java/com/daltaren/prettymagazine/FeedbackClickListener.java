/*
 * Dialog button handler that reads the feedback box and passes its text to
 * PreferenceActivity.sendFeedback. An empty box sends nothing, but whitespace-only text is still
 * sent.
 */
package com.daltaren.prettymagazine;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 发送反馈信息
 *
 */
class FeedbackClickListener implements DialogInterface.OnClickListener {

	final PreferenceActivity activity;
	
	private final EditText feadbackText;
	
	FeedbackClickListener(PreferenceActivity activity, EditText feadbackText) {
		this.activity = activity;
		this.feadbackText = feadbackText;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		String feed = feadbackText.getText().toString();
		if (feed.length() > 0) {
			activity.sendFeedback(feed);
		}
	}
}
