/*
 * Handles update messages on the Handler's thread. Code 598 carries the server reply from
 * parseResponse: size and file are pulled out and either given to the waiting callback's onStart
 * or, for a silent check, turned into a notification whose tap broadcasts a download command. Code
 * 568 posts a notification that opens MainActivity with update set.
 */
package com.daltaren.prettymagazine.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.daltaren.prettymagazine.MainActivity;
import com.zzapp.lengxiaohua.R;

class UpdateMessageHandler implements Handler.Callback {
	public UpdateMessageHandler() {}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 598:
			String result = msg.getData().getString("result");
			String size = result.substring(result.indexOf("<size>")+6, result.indexOf("</size>"));
			String file = result.substring(result.indexOf("<file>")+6, result.indexOf("</file>"));
			if (UpdateChecker.downloadAction==null) UpdateChecker.downloadAction = UpdateChecker.context.getPackageName()+".Action.downloadApk";
			if (msg.obj!=null){
				((UpdateCallback)msg.obj).onStart(size, file);
			}else{
				Intent i = new Intent(UpdateChecker.downloadAction);
				// cmd 568 with url and size matches what MyService.onStartCommand reads to start a
				// download.
				i.putExtra("cmd", 568);
				i.putExtra("url", file);
				i.putExtra("size", size);
				PendingIntent pi = PendingIntent.getBroadcast(UpdateChecker.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				UpdateChecker.showUpdateNotification(UpdateChecker.context.getString(R.string.new_version_update, UpdateChecker.context.getString(R.string.magazine_name)), pi, 568);
			}
			break;
		case 568:
			String appName = UpdateChecker.context.getString(R.string.magazine_name);
			Intent i = new Intent(UpdateChecker.context, MainActivity.class);
			i.putExtra("update", true);
			i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			UpdateChecker.showUpdateNotification(UpdateChecker.context.getString(R.string.magazine_update,appName), PendingIntent.getActivity(
					UpdateChecker.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT), 5899);
			break;
		}
		return false;
	}
}
