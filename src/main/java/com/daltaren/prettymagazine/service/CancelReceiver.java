/*
 * Handles the broadcast sent when the download notification is dismissed: it removes that
 * notification (the same id 58 MyService posts under), clears the service's downloading flag and
 * stops the service.
 */
package com.daltaren.prettymagazine.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CancelReceiver extends BroadcastReceiver{
	final MyService service;
	
	CancelReceiver(MyService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(58);
		service.downloading = false;
		service.stopSelf();
	}
}
