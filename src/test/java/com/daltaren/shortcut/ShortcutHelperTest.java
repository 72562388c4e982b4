/*
 * Tests the shortcut and picture-banner features from end to end against the class-wide server
 * from TestHost.adServer, then checks their rules one handler at a time. register stores an action
 * and an activity through AdHelper.showAppNotice. Broadcasts of that action or of the receiver
 * action start fetches that write the user id, the fetch time, an icon file and an alarm, and
 * picked entries are stored in ShortcutDatabase and announced as INSTALL_SHORTCUT broadcasts. Taps
 * go through TempActivity or ShortcutActivity, which look up an id in the database. Static state
 * in ShortcutDatabase and ShortcutHelper is cleared before and after every test, and the helpers
 * at the end build JSON entries and search the shadowed broadcasts, alarms and started activities.
 */
package com.daltaren.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.a.activity.ShortcutActivity;
import com.ads.banner.AdHelper;
import com.ads.banner.AdHelperTest;
import com.daltaren.prettymagazine.MainActivity;
import com.daltaren.prettymagazine.TempActivity;
import com.daltaren.prettymagazine.TestHost;
import com.zzapp.lengxiaohua.R;

import ads.layout.ViewIds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Promo shortcuts and the picture banner against the ad-server stand-in (shortcut.json, picad.json,
 * userid.txt): registration, fetch, shortcut creation, tap and banner, then the rules beneath them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {
	/**
	 * entry() and installStarted build their URLs from this base.
	 */
	private static final String BASE = "http://localhost:8765/";
	private static final String MY_ACTION = "com.zzapp.lengxiaohua.Action.myaction";
	/**
	 * A class rule, so one server runs for all the tests in this class.
	 */
	@ClassRule
	public static final ExternalResource SERVER = TestHost.adServer();
	private Application app;
	private SharedPreferences prefs;

	/**
	 * A new process on the device: Robolectric keeps static fields from test to test, so neither the
	 * database handle (on another test's data directory) nor the banner state may be carried over.
	 */
	@Before
	@After
	public void resetProcess() throws Exception {
		Field instance = ShortcutDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ShortcutHelper.disabled = false;
		ShortcutHelper.currentItem = null;
		// app and prefs are fetched again each time, because Robolectric gives every test a new
		// application.
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("shortcut_preference", Context.MODE_PRIVATE);
	}

	@Test
	public void registrationKeepsActionAndActivity() {
		AdHelper.showAppNotice(app, MY_ACTION, TempActivity.class.getName());
		// The first call stores both the action and the activity name.
		assertEquals(MY_ACTION, prefs.getString("shortcut_preference_action", null));
		assertEquals(TempActivity.class.getName(), prefs.getString("shortcut_preference_activity", null));
		// A second call with a null activity replaces the action but keeps the stored activity.
		AdHelper.showAppNotice(app, "other.action", null);
		assertEquals("other.action", prefs.getString("shortcut_preference_action", null));
		assertEquals(TempActivity.class.getName(), prefs.getString("shortcut_preference_activity", null));
	}

	@Test
	public void broadcastToTReceiverFetchesUserIdListAndIcon() throws Exception {
		register();
		// This receiver action starts the user-id request, the list fetch and the icon download;
		// the wait needs both the icon file for s1 and user id 1001.
		app.sendBroadcast(new Intent("com.zzapp.lengxiaohua.action.SonOfABitch"));
		File icon = new File(app.getDir("shortcut", Context.MODE_PRIVATE), "icon_s1");
		TestHost.waitFor(() -> icon.length() > 0 && prefs.getLong("shortcut_preference_userid", 0L) == 1001L);
		long fetched = prefs.getLong("shortcut_preference_fetch_time", 0L);
		assertTrue(fetched > 0L);
		// The next fetch alarm falls FETCH_INTERVAL after the stored fetch time, give or take one
		// minute.
		assertEquals(fetched + ShortcutUtils.FETCH_INTERVAL, fetchAlarm().triggerAtTime, 60000L);
	}

	@Test
	public void broadcastToMyReceiverCreatesLauncherShortcut() throws Exception {
		register();
		app.sendBroadcast(new Intent(MY_ACTION));
		// A broadcast of the registered action fetches the list and creates the shortcut for entry
		// s1, named "Demo One".
		TestHost.waitFor(() -> shortcutBroadcast("Demo One") != null);
		ShortcutData stored = ShortcutDatabase.loadById(app, "s1");
		assertEquals("Demo One", stored.name);
		assertEquals("apk", stored.type);
		assertTrue(stored.ask);
		Intent broadcast = shortcutBroadcast("Demo One");
		assertNotNull(broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		// The shortcut opens the registered TempActivity, with extra id set to the entry's id.
		Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(TempActivity.class.getName(), target.getComponent().getClassName());
		assertEquals("s1", target.getStringExtra("id"));
	}

	@Test
	public void tappedShortcutOpensStoredUrlAndFinishes() throws Exception {
		// Inserted straight into the database with install 0, so the tap acts at once without
		// asking.
		ShortcutDatabase.insert(app, new ShortcutData(entry("u1", "url", "com.example.u1", "8", 0)));
		Activity activity = Robolectric.buildActivity(TempActivity.class, new Intent().putExtra("id", "u1"))
				.setup().get();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// Entries that are not apk open their stored url, which entry() sets to files/banner.png.
		assertEquals(BASE + "files/banner.png", opened.getDataString());
		// The activity finishes itself after starting the view intent.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerShowsOpensItemAndCloses() throws Exception {
		TestHost.startProvider();
		// The banner waits for the coin time: ad_settings.properties sets showcointime=60 seconds of reading.
		AdHelper.addReadTime(app, 60L);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PicBannerView banner = (PicBannerView) main.findViewById(R.id.myView);
		// Waits until the banner is visible and its image drawable has loaded.
		TestHost.waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.bannerImage.getDrawable() != null);
		banner.performClick();
		// Clicking the banner downloads the item's apk and starts the installer on it.
		TestHost.waitFor(() -> installStarted(BASE + "files/demo.apk"));
		// Closing hides the banner and sets ShortcutHelper.disabled.
		main.findViewById(ViewIds.closeButtonId).performClick();
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(ShortcutHelper.disabled);
		// Asking for the banner again while disabled must leave it hidden, even after settling.
		AdHelper.showShortcutBanner(main, banner);
		TestHost.settle(10);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void picksFirstNewSupportedNotInstalledEntry() throws Exception {
		register();
		// Marks com.example.installed as present so that its entry is skipped.
		AdHelperTest.installApp("com.example.installed", null);
		// In reply order: old is already stored, future needs sdk code 99, and inst is installed;
		// new1 is the first entry that passes all three, so new2 is never taken.
		JSONObject old = entry("old", "url", "com.example.old", "8", 0);
		JSONObject future = entry("future", "url", "com.example.future", "99", 0);
		JSONObject installed = entry("inst", "url", "com.example.installed", "8", 0);
		JSONObject first = entry("new1", "url", "com.example.new1", "8", 0);
		JSONObject second = entry("new2", "url", "com.example.new2", "8", 0);
		ShortcutDatabase.insert(app, new ShortcutData(old));
		new ShortcutResponseHandler(app).onResult(new JSONArray().put(old).put(future).put(installed).put(first)
				.put(second).toString());
		TestHost.waitFor(() -> shortcutBroadcast("Nnew1") != null);
		// Two stored ids, the earlier old plus new1, so only one new entry is taken per reply.
		assertEquals(2, ShortcutDatabase.loadAllIds(app).size());
		assertNotNull(ShortcutDatabase.loadById(app, "new1"));
		// old, being stored already, gets no shortcut broadcast.
		assertNull(shortcutBroadcast("Nold"));
		// The banner list follows the same rule, without the stored ids.
		final boolean[] ran = new boolean[1];
		// The banner handler also skips future and installed and sets new1 as currentItem.
		new ShortcutCallbackHandler(app, null).onResult(new JSONArray().put(future).put(installed).put(first)
				.put(second).toString());
		assertEquals("com.example.new1", ShortcutHelper.currentItem.packName);
		// With no usable entry, currentItem becomes null and the Runnable given to the handler
		// runs.
		new ShortcutCallbackHandler(app, () -> ran[0] = true).onResult(new JSONArray().put(future).put(installed)
				.toString());
		assertNull(ShortcutHelper.currentItem);
		assertTrue(ran[0]);
	}

	@Test
	public void fetchRunsOnlyWhenDue() throws Exception {
		register();
		// Saving the fetch time now makes the next fetch not due; the broadcast must leave the
		// time, the user id and the alarm as they were.
		ShortcutUtils.saveLastFetchTime(app);
		long last = prefs.getLong("shortcut_preference_fetch_time", 0L);
		app.sendBroadcast(new Intent(MY_ACTION));
		TestHost.settle(10);
		assertEquals(last, prefs.getLong("shortcut_preference_fetch_time", 0L));
		assertEquals(0L, prefs.getLong("shortcut_preference_userid", 0L));
		assertNull(fetchAlarm());
		// A day later it fetches, and a stored user id is not asked for again.
		prefs.edit().putLong("shortcut_preference_fetch_time", last - ShortcutUtils.FETCH_INTERVAL)
				.putLong("shortcut_preference_userid", 5L).commit();
		// The stored time is now FETCH_INTERVAL older than last, so a fetch is due; with user id 5
		// present, the user id is not asked for.
		app.sendBroadcast(new Intent(MY_ACTION));
		TestHost.waitFor(() -> shortcutBroadcast("Demo One") != null);
		assertTrue(prefs.getLong("shortcut_preference_fetch_time", 0L) >= last);
		assertEquals(5L, prefs.getLong("shortcut_preference_userid", 0L));
	}

	@Test
	public void badRepliesLeaveStateUnchanged() throws Exception {
		register();
		// An entry whose sdk code is not a number ends the pick; the next fetch is still scheduled.
		String badSdk = new JSONArray().put(entry("x", "url", "com.example.x", "", 0)).toString();
		new ShortcutResponseHandler(app).onResult(badSdk);
		// Even after the failed pick, the next fetch alarm is set.
		assertNotNull(fetchAlarm());
		// A reply that is not JSON stores no entry.
		new ShortcutResponseHandler(app).onResult("error");
		TestHost.settle(5);
		assertTrue(ShortcutDatabase.loadAllIds(app).isEmpty());
		ShortcutUtils.putPreference(app, "shortcut_preference_userid", Long.valueOf(7L));
		// Neither an unreadable reply nor "0" replaces the stored user id 7.
		new UserIdResponseHandler(app).onResult("error");
		new UserIdResponseHandler(app).onResult("0");
		assertEquals(7L, prefs.getLong("shortcut_preference_userid", 0L));
		ShortcutHelper.currentItem = new BannerItem(entry("b", "url", "com.example.b", "8", 0));
		// A failed banner reply clears currentItem, and so does a reply whose only entry has a
		// non-numeric sdk code.
		new ShortcutCallbackHandler(app, null).onResult("error");
		assertNull(ShortcutHelper.currentItem);
		ShortcutHelper.currentItem = new BannerItem(entry("b", "url", "com.example.b", "8", 0));
		new ShortcutCallbackHandler(app, null).onResult(badSdk);
		assertNull(ShortcutHelper.currentItem);
	}

	@Test
	public void askingEntryConfirmsFirstAndEveryTapFinishes() throws Exception {
		// install 1 makes the tap ask before acting.
		ShortcutDatabase.insert(app, new ShortcutData(entry("a1", "apk", "com.example.a1", "8", 1)));
		Activity asking = Robolectric.buildActivity(ShortcutActivity.class, new Intent().putExtra("id", "a1"))
				.setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Until the dialog is answered, the activity stays open and starts nothing.
		assertFalse(asking.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Confirming finishes the activity, after which the apk is downloaded and the installer
		// started.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.settle(1);
		assertTrue(asking.isFinishing());
		TestHost.waitFor(() -> installStarted(BASE + "files/demo.apk"));
		// An id missing from the database finishes the activity at once without starting anything.
		Activity unknown = Robolectric.buildActivity(ShortcutActivity.class, new Intent().putExtra("id", "none"))
				.setup().get();
		assertTrue(unknown.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private void register() {
		AdHelper.showAppNotice(app, MY_ACTION, TempActivity.class.getName());
	}

	private static JSONObject entry(String id, String type, String pkg, String sdk, int install) throws Exception {
		// apk entries link files/demo.apk and other types files/banner.png; name is "N" plus the
		// id, which is how the shortcut broadcasts are searched (for example "Nnew1").
		String url = BASE + ("apk".equals(type) ? "files/demo.apk" : "files/banner.png");
		return new JSONObject().put("id", id).put("name", "N" + id).put("type", type).put("url", url)
				.put("icon", BASE + "files/icon.png").put("image", BASE + "files/banner.png").put("packname", pkg)
				.put("intro", "intro").put("sdkcode", sdk).put("install", install);
	}

	/** The alarm that sends the registered action to this package, or null. */
	private ShadowAlarmManager.ScheduledAlarm fetchAlarm() {
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			Intent fire = shadowOf(alarm.operation).getSavedIntent();
			// Matches both the action and an explicit package, so an alarm with the same action
			// but no package is not taken.
			if (MY_ACTION.equals(fire.getAction()) && app.getPackageName().equals(fire.getPackage())) {
				return alarm;
			}
		}
		return null;
	}

	private Intent shortcutBroadcast(String name) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Returns the first launcher INSTALL_SHORTCUT broadcast with this name, or null.
		for (int i = 0; i < sent.size(); i++) {
			Intent intent = sent.get(i);
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())
					&& name.equals(intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))) {
				return intent;
			}
		}
		return null;
	}

	/** True once the installer was started for the downloaded copy of url. */
	private boolean installStarted(String url) {
		// Drains started activities in order and judges only the first installer intent found; any
		// activities started before it are consumed.
		for (Intent started = shadowOf(app).getNextStartedActivity(); started != null;
				started = shadowOf(app).getNextStartedActivity()) {
			if ("application/vnd.android.package-archive".equals(started.getType())) {
				File apk = new File(started.getData().getPath());
				// The file name must be the hex of url.hashCode() plus ".apk" and the file must
				// not be empty, so the installer points at this url's download; a hashCode of 255,
				// for instance, gives "ff.apk".
				return apk.getName().equals(Integer.toHexString(url.hashCode()) + ".apk") && apk.length() > 0;
			}
		}
		return false;
	}
}
