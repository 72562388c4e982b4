/*
 * Runs an update download in the background and reports it in a notification. A start command with
 * cmd 568 stores the url and size extras and hands a DownloadStarter to a one-thread executor;
 * downloadFile then reports through ServiceDownloadCallback, which calls showNotification and
 * updateProgress. The package-private fields are shared with those helpers, and the downloading
 * flag is how a dismissal seen by CancelReceiver reaches the running download.
 */
package com.daltaren.prettymagazine.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.daltaren.prettymagazine.util.UpdateCallback;
import com.zzapp.lengxiaohua.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyService extends Service {
	private Notification notification;
	String downloadUrl;
	long fileSize;
	ExecutorService executor;
	/**
	 * Set by DownloadStarter and cleared by CancelReceiver and onComplete; ServiceDownloadCallback
	 * reads it to decide whether to go on.
	 */
	boolean downloading = false;
	UpdateCallback callback = new ServiceDownloadCallback(this);
	private BroadcastReceiver cancelReceiver= new CancelReceiver(this);
	
	private void startDownload(){
		if (downloadUrl != null){
			executor.execute(new DownloadStarter(this));
		}
	}

	/**
	 * Requires showNotification to have run first, since it edits that notification's view in
	 * place and reposts it under the same id 58; progress is out of 100.
	 */
	final void updateProgress(Integer progress, String percent, String total) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		RemoteViews contentView = notification.contentView;
		contentView.setProgressBar(R.id.progressBar, 100, progress, false);
		contentView.setTextViewText(R.id.percent, percent);
		contentView.setTextViewText(R.id.current, total);
		notification.contentView = contentView;
		nm.notify(58, notification);
	}

	final void showNotification(String name) {
		NotificationManager nm = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = name;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Request codes 2 and 3 keep the two broadcast PendingIntents distinct; "removed" matches
		// the filter registered in onCreate, so dismissing the notification stops the download.
		Intent notificationIntent = new Intent("CMD_SHOW_DOWNLOAD");
				notification.contentIntent = PendingIntent.getBroadcast(
						this, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.deleteIntent = PendingIntent.getBroadcast(
				this, 3, new Intent("removed"), PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.download_notification);
		contentView.setTextViewText(R.id.tv_apk_name, name);
		contentView.setProgressBar(R.id.progressBar, 100, 1, false);
		notification.contentView = contentView;

		nm.notify(58, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A single worker thread means repeated start commands run their downloads one after
		// another.
		executor = Executors.newFixedThreadPool(1);
		registerReceiver(cancelReceiver, new IntentFilter("removed"));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(cancelReceiver);
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int cmd = intent.getIntExtra("cmd", -1);
			switch (cmd) {
			case 568:
				downloadUrl = intent.getStringExtra("url");
				// A missing or non-numeric size extra makes parseLong throw NumberFormatException.
				fileSize = Long.parseLong(intent.getStringExtra("size"));
				startDownload();
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
