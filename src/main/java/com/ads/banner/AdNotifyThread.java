/*
 * Posts at most one ad notification per day, then sets the next alarm. It asks AdScheduler whether
 * today's push already happened and gets a filtered random ad from getRandomAd. It then replaces
 * the shared static notification, loads the icon over the network, shows the notification and
 * reports the view to the server. scheduleNext runs whether or not an ad was found, so the alarm
 * chain goes on.
 */
package com.ads.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.ads.data.UserIdLoader;
import com.ads.model.AdExtra;

import base.common.MessageUtil;
import base.common.StatusNotification;
import base.http.HttpUtil;
import lib.image.ImageLoader;
import base.pkg.PackageUtil;

class AdNotifyThread extends Thread {
	private final Context context;

	AdNotifyThread(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		AdScheduler scheduler = new AdScheduler(context);
		if (!scheduler.hasTodayNotify()) {
			AdExtra ad = scheduler.getRandomAd();
			if (ad != null) {
				// Stored before the notification is shown, so hasTodayNotify returns true for the
				// rest of today even if showing or reporting fails.
				scheduler.prefs.put("lastpushtime", System.currentTimeMillis());
				if (AdScheduler.notification != null) {
					AdScheduler.notification.cancel();
				}
				Intent gotoAd = new Intent(scheduler.prefs.get("inform_action", ""));
				gotoAd.putExtra("adinfo", ad);
				AdScheduler.notification = new StatusNotification(context,
						ad.id, android.R.drawable.stat_sys_download, ad.detail.title, 2, gotoAd);
				
				// get  image of the icon
				Bitmap icon = ImageLoader.loadBitmap(ad.detail.iconUrl);
				RemoteViews notifyView = AdHelper.buildNotification(context, ad.detail.title, ad.detail.content, icon);
				AdScheduler.notification.show(notifyView, ad.detail.showType);
			
				//notify server that this ad is showed
				try {
					String[] appInfo = PackageUtil.getAppInfo(context);
					long userId = AdHelper.getUserId(context);
					String address = UserIdLoader.baseUrl + "announce_visit.php?userid=" + userId + "&product=" + appInfo[0] + "&ad=" + ad.id;
					// A reply that is not a number throws, which the catch below absorbs; only 1
					// is logged as success.
					int status = Integer.parseInt(HttpUtil.getString(address));
					MessageUtil.log(getClass(), "showAdNotification post：" + (status == 1 ? "success" : "fail"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		scheduler.scheduleNext();
	}	
}
