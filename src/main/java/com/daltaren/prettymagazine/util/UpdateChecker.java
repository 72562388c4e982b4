/*
 * Checks a server for a newer app version and schedules repeat checks. Both check methods store
 * the context in a static field and send an HttpRequest; the listener then records the check time,
 * runs parseResponse and sets the next alarm. A newer version goes to UpdateMessageHandler through
 * a Handler, while up-to-date or failing results go straight to the callback.
 */
package com.daltaren.prettymagazine.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.zzapp.lengxiaohua.R;

import java.util.Calendar;

public class UpdateChecker {
	static Context context;
	public static String checkAction;
	public static String downloadAction;
	
	/**
	 * Handler(Callback) binds to the Looper of the thread that initializes this class, so update
	 * messages are handled on that thread.
	 */
	private static Handler handler = new Handler(new UpdateMessageHandler());
	
	/**
	 * 获取下次检查的时间
	 */
	public static long getNextCheckTime(boolean checkedRecently){
		long time = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
        // Example: checking on day 100 at 09:15 with checkedRecently true gives day 107 at 20:15;
        // otherwise it gives day 100 at 20:15, since only the hour is replaced.
        if (checkedRecently){ //6天前检查过
        	c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)+7);
        }
        c.set(Calendar.HOUR_OF_DAY, 20);
        return c.getTimeInMillis();
	}
	
	/**
	 * 检查新版本
	 */
	public static void checkForUpdate(Context context, final UpdateCallback callback) {
		UpdateChecker.context = context;
		Bundle bundle = new Bundle();
		bundle.putString("pname", UpdateChecker.context.getPackageName());
		HttpRequest hr = new HttpRequest(bundle, MagazineUtils.unmixString(""), 6);
		hr.execute(new VersionResponseListener(callback));
	}
	
	public static void parseResponse(String result, UpdateCallback callback){
		try {
			// A body of "0" means up to date; otherwise the offset 13 is the length of
			// "<versioncode>", and missing tags or a non-numeric code throw into the catch, which
			// reports onFailure.
			if ("0".equals(result)){
				if (callback!=null)callback.onUpToDate();
			}
			else{
				String vc = result.substring(result.indexOf("<versioncode>")+13, result.indexOf("</versioncode>"));
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				if (pi.versionCode<Integer.parseInt(vc)){
					// 598 is the code UpdateMessageHandler matches; the callback travels in
					// msg.obj and is null for silent checks.
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("result", result);
					if (callback!=null){ msg.obj=callback; }
					msg.setData(data);
					msg.what = 598;
					handler.sendMessage(msg);
				}else if (callback!=null)callback.onUpToDate();
			}
		} catch(Exception e){
			e.printStackTrace();
			if (callback != null) callback.onFailure();
		}
	}
	
	public static boolean isCheckedRecently(Context context){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(loadCheckTime(context));
        int olddate = cal.get(Calendar.DAY_OF_YEAR);
        int oldyear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(System.currentTimeMillis());
        int today = cal.get(Calendar.DAY_OF_YEAR);
        int currentYear = cal.get(Calendar.YEAR);
        // Example: on day 50 a check from day 44 counts as recent and one from day 43 does not;
        // the default time 0 falls in an earlier year, so no stored time gives false.
        return oldyear>currentYear || (oldyear==currentYear && olddate>=today-6);
	}
	
	public static void checkForUpdateSilently(Context context){
		UpdateChecker.context = context;
		Bundle bundle = new Bundle();
		bundle.putString("pname", UpdateChecker.context.getPackageName());
		HttpRequest hr = new HttpRequest(bundle, MagazineUtils.unmixString(""), 6);
		hr.execute(new VersionCheckListener());
	}
	
	static void showUpdateNotification(String msg, PendingIntent contentIntent, int id){
		Notification notification = new Notification();
		RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.update_notification);
		contentView.setTextViewText(R.id.tv_msg, msg);
		notification.icon = R.drawable.icon;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.when = System.currentTimeMillis();
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		notification.deleteIntent = null;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first removes any notification already posted under this id before the new
		// one goes up.
		nm.cancel(id);
		nm.notify(id, notification);
	}
	
	public static void scheduleCheck(Context context){
		long time = getNextCheckTime(isCheckedRecently(context));
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Built lazily from the package name, so the alarm broadcasts a package-specific action.
		if (checkAction==null) checkAction = context.getPackageName()+".Action.checkNewVersion";
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, new Intent(checkAction), PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, time, pending);
	}
	
	static void saveCheckTime(Context context){
		context.getSharedPreferences("check_new_version", Context.MODE_PRIVATE).edit().putLong("date", System.currentTimeMillis()).commit();
	}
	
	private static long loadCheckTime(Context context){
		return context.getSharedPreferences("check_new_version", Context.MODE_PRIVATE).getLong("date", 0);
	}
}
