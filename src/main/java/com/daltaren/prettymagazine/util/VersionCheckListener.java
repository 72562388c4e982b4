/*
 * Handles a silent check's reply: unless the network was unavailable, it saves the check time,
 * parses with no callback and schedules the next check.
 */
package com.daltaren.prettymagazine.util;

class VersionCheckListener extends HttpCallback {

	@Override
	public void onResult(String result) {
		if (!HttpRequest.NETWORK_UNAVAILABLE.equals(result)){
			try{
				UpdateChecker.saveCheckTime(UpdateChecker.context);
				UpdateChecker.parseResponse(result, null);
				UpdateChecker.scheduleCheck(UpdateChecker.context);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
