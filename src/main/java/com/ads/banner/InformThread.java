/*
 * Stores the given action under inform_action, which later alarms and notifications use, then
 * schedules the next ad alarm; does nothing while AdScheduler.enabled is false.
 */
package com.ads.banner;

import android.content.Context;

class InformThread extends Thread {
	private final Context context;
	private final String action;
	
	InformThread(Context context, String action){
		this.context = context;
		this.action = action;
	}
	
	@Override
	public void run() {
		if (AdScheduler.enabled) {
			AdHelper.getUserId(context);
			AdScheduler scheduler = new AdScheduler(context);
			scheduler.prefs.put("inform_action", action);
			scheduler.scheduleNext();
		}
	}
}
