/*
 * Handles a reply for checkForUpdate: an unavailable network becomes onCancel, otherwise it saves
 * the check time, parses, reschedules and then calls onComplete.
 */
package com.daltaren.prettymagazine.util;

class VersionResponseListener extends HttpCallback{
	private final UpdateCallback listener;

	VersionResponseListener(UpdateCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String result) {
		if (HttpRequest.NETWORK_UNAVAILABLE.equals(result)) {
			if (listener != null)
				listener.onCancel();
		} else {
			try {
				// Saving the time first makes scheduleCheck see a recent check and set the alarm a
				// week ahead.
				UpdateChecker.saveCheckTime(UpdateChecker.context);
				UpdateChecker.parseResponse(result, listener);
				UpdateChecker.scheduleCheck(UpdateChecker.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// onComplete is called even when parseResponse reported onFailure or an exception was
			// caught.
			if (listener != null)
				listener.onComplete();
		}
	}
}
