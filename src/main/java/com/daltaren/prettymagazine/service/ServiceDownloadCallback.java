/*
 * Connects downloadFile's events to MyService: progress goes to the notification, and each end
 * event stops the service.
 */
package com.daltaren.prettymagazine.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltaren.prettymagazine.util.MagazineUtils;
import com.daltaren.prettymagazine.util.UpdateCallback;
import com.zzapp.lengxiaohua.R;

import java.io.File;

class ServiceDownloadCallback extends UpdateCallback{
	final MyService service;
	
	ServiceDownloadCallback(MyService service){
		this.service = service;
	}
	
	@Override
	public void onStart(Object... params) {
		// A cleared flag means the notification was dismissed, so the service stops instead of
		// updating it.
		if (!service.downloading){
			service.stopSelf();
			return;
		}
		// run is called directly, so the notification updates on the caller's thread.
		new ProgressUpdater(this, params).run();
	}

	@Override
	public void onUpToDate(Object... params) {
		service.stopSelf();
	}

	@Override
	public boolean isDownloading() {
		// Reports false while the network is down, whatever the flag says.
		if (!MagazineUtils.isNetworkAvailable(service)){ //网络中断
			return false;
		} else return service.downloading;
	}

	@Override
	public void onCancel(Object... params) {
		service.stopSelf();
	}

	@Override
	public void onComplete(Object... params) {
		if (params!=null && params.length>0){
			NotificationManager nm = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(58);
			// Only a download that was not cancelled opens the package installer on params[0],
			// which must be a File.
			if (service.downloading){
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				intent.setDataAndType(Uri.fromFile((File) params[0]), "application/vnd.android.package-archive"); 
				service.startActivity(intent);
			}
		}
		service.downloading = false;
		service.stopSelf();
	}

	@Override
	public void onNotify(Object... params) {
		service.showNotification(service.getString(R.string.magazine_name));
	}

}
