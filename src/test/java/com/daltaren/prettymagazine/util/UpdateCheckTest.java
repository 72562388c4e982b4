/*
 * Exercises UpdateChecker's background version check and its reply handling. The first test
 * follows the stored "date" in the check_new_version preferences as the check runs at MainActivity
 * start, on its alarm and on a connectivity broadcast, and reads the hour the alarm is set for.
 * The second feeds parseResponse a reply with a higher versioncode and follows the offer
 * notification (id 568) to the start of MyService. The third checks that HttpRequest's worker
 * thread ends after its callback.
 */
package com.daltaren.prettymagazine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.daltaren.prettymagazine.MainActivity;
import com.daltaren.prettymagazine.TestHost;
import com.daltaren.prettymagazine.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/** Update: the silent check and the reply that offers a new version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * date holds the time of the last check; the test writes 1 to mark it as long past.
	 */
	private final SharedPreferences checked = app.getSharedPreferences("check_new_version", Context.MODE_PRIVATE);

	@Test
	public void silentCheckAtStartOnAlarmAndOnConnectivity() throws Exception {
		// The check URL is hidden (empty): each check ends in its error path, which stores the
		// time and sets the next alarm.
		TestHost.startProvider();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Any stored time above 0 shows that a check has finished.
		TestHost.waitFor(() -> checked.getLong("date", 0) > 0);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = null;
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			// The alarm whose saved intent carries the package name plus
			// ".Action.checkNewVersion"; if several match, the last one is kept.
			if ((app.getPackageName() + ".Action.checkNewVersion").equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				alarm = a;
			}
		}
		assertNotNull(alarm);
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(alarm.triggerAtTime);
		// The next check is set for hour 20 in Calendar's default time zone.
		assertEquals(20, next.get(Calendar.HOUR_OF_DAY));

		// Resetting to 1 lets the wait below tell a new check, which writes the current time, from
		// the old value.
		checked.edit().putLong("date", 1).commit();
		// fireAlarm sends the alarm's PendingIntent, which starts another check.
		shadowOf(am).fireAlarm(alarm);
		TestHost.waitFor(() -> checked.getLong("date", 0) > 1);
		long last = checked.getLong("date", 0);

		// Connectivity checks only when the last check is some days old.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Right after the alarm's check the stored date is recent, so this broadcast must leave it
		// unchanged.
		TestHost.settle(10);
		assertEquals(last, checked.getLong("date", 0));
		// With date back at 1, far older than a few days, the same broadcast starts a check.
		checked.edit().putLong("date", 1).commit();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestHost.waitFor(() -> checked.getLong("date", 0) > 1);
	}

	@Test
	public void newerVersionReplyNotifiesAndItsTapStartsTheDownload() throws Exception {
		// parseResponse reads the static context, set directly since no check ran in this test.
		UpdateChecker.context = app;
		String apk = "http://localhost:8765/files/demo.apk";
		// versioncode 99 must count as newer than the app's own; size and file pass through to the
		// download intent.
		UpdateChecker.parseResponse("<versioncode>99</versioncode><size>44</size><file>" + apk + "</file>", null);
		shadowOf(Looper.getMainLooper()).idle();
		Notification offer = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(568);
		// Sending the notification's contentIntent acts as the user's tap; idling then runs what
		// it started.
		offer.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// Started services are drained until MyService's intent appears; if none matches,
		// getNextStartedService returns null and the loop fails with a NullPointerException.
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!MyService.class.getName().equals(started.getComponent().getClassName()));
		// cmd 568 is the value MyServiceTest starts its download with, and size stays the string
		// "44".
		assertEquals(568, started.getIntExtra("cmd", 0));
		assertEquals(apk, started.getStringExtra("url"));
		assertEquals("44", started.getStringExtra("size"));
	}

	/** The thread that answers a request (here the hidden check address's error) ends after it. */
	@Test
	public void requestThreadEndsAfterItsAnswer() throws Exception {
		Thread[] worker = new Thread[1];
		// HttpRequest gets a null first argument, an empty address and 6; the callback records the
		// thread it runs on.
		new HttpRequest(null, "", 6).execute(new HttpCallback() {
			protected void onResult(String result) {
				worker[0] = Thread.currentThread();
			}
		});
		// Passes once onResult has run and that thread has ended, so no thread stays waiting after
		// its answer.
		TestHost.waitFor(() -> worker[0] != null && !worker[0].isAlive());
	}
}
