package com.ads.banner;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ads.data.UserIdLoader;
import com.ads.model.AdExtra;

import base.common.MessageUtil;
import base.common.PendingIntentFactory;
import lib.util.Prefs;
import lib.util.RandomUtil;
import base.common.StatusNotification;
import base.device.DeviceInfo;
import base.file.HashUtil;
import base.http.HttpUtil;
import base.pkg.PackageUtil;
import base.time.TimeUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * This class is responsible for notification of ads.
 * It loads ads info. from server, chooses a ad randomly to show.
 * If the ad has installed,posts to the server.
 * 
 */
class AdScheduler {
    /**
     * Uses the same "ad" preferences as the coin and dialog code, so the keys here are shared.
     */
    protected Prefs prefs;
    private Context context;
    protected static StatusNotification notification;
    /**
     * Static switch read by InformThread before it schedules anything.
     */
    protected static boolean enabled = true;
    
    protected AdScheduler(Context context) {
    	this.context = context;
    	prefs = new Prefs(context, "ad");
    }

    /**
     * Cancel the ads which are installed or not supported by this device
     * @param list ads info loaded from the server
     * @return List after removing the ads which are installed  
     */
    private ArrayList filterAds(ArrayList list) {
		ArrayList filtered = new ArrayList();
		for (AdExtra ad : (ArrayList<AdExtra>)list) {
			// Ads that need a newer SDK than the device are dropped.
			if (ad.detail.minSdk > DeviceInfo.getSdkVersion())
				continue;
			
			PackageInfo pInfo = PackageUtil.getPackageInfo(context, ad.detail.packageName);
			
			// With installFlag 1, the ad is dropped once the installed version is at least the
			// ad's version.
			if (ad.detail.installFlag == 1 && pInfo != null && pInfo.versionCode >= ad.detail.versionCode)
				continue;
			
			// A matching version whose APK MD5 equals the ad's counts as installed. The install is
			// reported on its own thread and the ad is dropped.
			if (pInfo != null && pInfo.applicationInfo != null && pInfo.versionCode == ad.detail.versionCode) {
				String filemd5 = HashUtil.fileHash(pInfo.applicationInfo.publicSourceDir, "MD5");
				if (filemd5.equals(ad.detail.md5)) {
					//notify server that this ad is installed
					String[] appInfo = PackageUtil.getAppInfo(context);
					long userId = AdHelper.getUserId(context);
					String address = UserIdLoader.baseUrl + "announce_install.php?userid=" + userId + "&product=" + appInfo[0] + "&ad=" + ad.id;
					new InstallReportThread(this, address).start();
					continue;
				}
			}
			filtered.add(ad);
		}
		return filtered;
	}
    
    /**
     * get the last push time
     * 
     */
    private long getLastPushTime() {
    	return prefs.get("lastpushtime", 0L);
    }
    
    /**
     * Build the pending intent that fires the stored inform action.
     * @return PendingIntent due to an alarm
     */
    private PendingIntent buildInformIntent() {
    	String action = prefs.get("inform_action", "");
        Intent intent = new Intent(action);
    	return PendingIntentFactory.create(context, 1, 2, intent);
	}
    
    /**
     * set the alarm for the next ad time between 19 and 23 o'clock
     */
    private void setNextAdTime() {
    	Calendar calendar = TimeUtil.getNextTime(19, 23);
    	TimeUtil.setAlarm(context, calendar, buildInformIntent());
    	// The log allows for a null calendar.
    	MessageUtil.log(getClass(), "setNextAdTime：" + (calendar == null ? "null" :
    		TimeUtil.format(calendar, "yyyy年MM月dd日 HH:mm:ss")));
    }
    
    /**
     * set the alarm for the available ad time between 19 and 23 o'clock
     */
    private void setAvailableAdTime() {
    	Calendar calendar = TimeUtil.getAvailableTime(19, 23);
    	TimeUtil.setAlarm(context, calendar, buildInformIntent());
    	MessageUtil.log(getClass(), "setAvailableAdTime：" + (calendar == null ? "null" :
    		TimeUtil.format(calendar, "yyyy年MM月dd日 HH:mm:ss")));
    }
    
    /**
     * After today's push the alarm uses getNextTime; before it, getAvailableTime. Both are bounded
     * by hours 19 and 23.
     */
    protected void scheduleNext() {
    	if (hasTodayNotify()) {
    		setNextAdTime();
    	} else {
    		setAvailableAdTime();
    	}
    }    

   /**
    * Choose a ad to show randomly.
    * @return A ad to be showed
    */
    protected AdExtra getRandomAd() {
		AdExtra showAd = null;
		int adId = 0;
		String[] appInfo = PackageUtil.getAppInfo(context); 
		long userId = AdHelper.getUserId(context);
		//get infos from server 
		String url = UserIdLoader.baseUrl + "announce.php?userid=" + userId + "&product=" + appInfo[0];
		InputStream content = HttpUtil.openStream(url);
		ArrayList list = UserIdLoader.parseAnnouncements(content);
		list = filterAds(list);
		// Returns null when nothing is left after filtering. adId is used only to log 0 in that
		// case.
		if (list.size() > 0) {
			// choose a ad from list	
			int x = RandomUtil.between(0, list.size());
			showAd = (AdExtra)list.get(x);
		}
		MessageUtil.log(getClass(), "getRandomShowAd:adId--->" + (showAd != null ? showAd.id : adId));
		return showAd;
	}
	
   /**
    * check today has sent ad notification
    * @return True if there has sent ad notification, false otherwise.
    */
    protected boolean hasTodayNotify() {
    	long pushTime = getLastPushTime();
    	long start = TimeUtil.todayAt(0, 0, 1).getTimeInMillis();
    	long end = TimeUtil.todayAt(23, 59, 59).getTimeInMillis();
		// The window runs from 00:00:01 to 23:59:59 today, inclusive. A push at 20:15 today gives
		// true. A push yesterday at 22:00, or none stored (0), gives false.
		boolean result = !(pushTime < start || pushTime > end);
		MessageUtil.log(getClass(), "hasTodayNotify：" + result);
		return result;
	}	
}
