/*
 * Receives the feedback request's reply and moves it onto the activity's UI thread through
 * ShowFeedbackToast.
 */
package com.daltaren.prettymagazine;

import com.daltaren.prettymagazine.util.HttpCallback;

class FeedbackResultCallback extends HttpCallback {

	final PreferenceActivity activity;
	
	FeedbackResultCallback(PreferenceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(final String response) {
		activity.runOnUiThread(new ShowFeedbackToast(this, response));
	}
}
