/*
 * Robolectric tests that drive AdHelper's public calls and read the results from the "ad"
 * preferences, toasts, dialogs, alarms and notifications. The static helpers are shared with
 * RalteTiaDialogTest: installApp registers a launchable package, lastStarted drains the started
 * activities, text reads a view's text, and receive calls the app's receiver directly. Background
 * work is waited out with TestHost.settle and main-looper time with idle, so delays such as the
 * eye-protect timer run without real waiting.
 */
package com.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import ads.res.Resource;
import base.file.SdCard;
import base.pkg.PackageUtil;
import base.time.TimeUtil;
import com.a.activity.RalteTiaDialog;
import com.ads.data.UserIdLoader;
import com.daltaren.prettymagazine.TempActivity;
import com.daltaren.prettymagazine.TestHost;
import com.daltaren.prettymagazine.receiver.MyReceiver;
import com.raltetia.view.BannerView;
import lib.util.Prefs;
import util.io.DownloadPaths;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

/** AdHelper's public calls against the ad-server stand-in: coins, banner, push ad, prompts, eye protect. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
	 */
	static final long DAY = 86400000L;
	/**
	 * The first ad's APK address; DownloadPaths maps it to the file the installer is expected to
	 * open.
	 */
	static final String APK_ONE = "http://localhost:8765/files/demo_one.apk";
	@ClassRule
	public static final ExternalResource SERVER = TestHost.adServer();
	private Application app;
	private Activity activity;
	private Prefs prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		prefs = new Prefs(app, "ad");
		// Under Robolectric the framework's clock (DateUtils.isToday) starts in 1970; the SDK's code reads the real one.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** Installs a package that the launcher can start; apk is its file, or null. */
	public static void installApp(String pkg, String apk) {
		// versionCode is 1, the same version the records in these tests use.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 1;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.publicSourceDir = apk;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// A MAIN/LAUNCHER resolve entry is registered too; without it getLaunchIntentForPackage
		// finds nothing for the package.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = pkg;
		launcher.activityInfo.name = pkg + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
	}

	/** The last activity started since the previous call. */
	public static Intent lastStarted() {
		// Calls getNextStartedActivity until it returns null, so the queue is emptied; a second
		// call with nothing newly started returns null.
		Intent last = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			last = i;
		}
		return last;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The push alarm's time (the shortcut part sets alarms of its own). */
	private static long pushAlarm(ShadowAlarmManager alarms, String action) {
		// Matches with filterEquals, so the action, data and component count but extras do not;
		// returns 0 when no alarm matches.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (new Intent(action).filterEquals(shadowOf(alarm.operation).getSavedIntent())) {
				return alarm.getTriggerAtMs();
			}
		}
		return 0;
	}

	/**
	 * Hands a broadcast to the app's receiver as a device does (Robolectric matches no "package:" data to the
	 * manifest's filter and gives its receivers an AlarmManager of their own).
	 */
	public static void receive(Intent intent) {
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
	}

	private static void idle(long seconds) {
		// Advances the main looper's clock by the given seconds and runs everything that comes
		// due, so delayed posts fire at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void onAppStartRefreshesListAndGivesFirstThenDailyCoinsOnceCoinTimeIsReached() throws Exception {
		// Mounted storage lets the list be cached in the file under SdCard.path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cache = new File(SdCard.path + "Cache/FileCache/adwallcache");
		// Deleting the cache first shows that onAppStart writes it anew.
		cache.delete();
		AdHelper.onAppStart(activity);
		TestHost.settle(10);
		assertTrue(cache.length() > 0);
		// The first start stores user id 1001 from the server but grants no coins, since there is
		// no read time yet.
		assertEquals(1001L, prefs.get("userid", 0L));
		assertEquals(0, prefs.get("coins", 0));
		assertNull(ShadowToast.getLatestToast());

		// After 60 seconds of reading, a start grants the first-login 50 coins.
		AdHelper.addReadTime(activity, 60);
		AdHelper.onAppStart(activity);
		assertEquals(50, prefs.get("coins", 0));
		assertEquals("首次登录获得50个积分", text(ShadowToast.getLatestToast().getView(), Resource.COINS_BOTTOM_TEXT));
		// A last coin time of noon today is the same day, so no coins are paid.
		prefs.put("lastcoinsaddtime", TimeUtil.todayAt(12, 0, 0).getTimeInMillis());
		AdHelper.onAppStart(activity);
		assertEquals(50, prefs.get("coins", 0));
		// Two days back, the daily 10 coins are paid: 50 + 10 = 60.
		prefs.put("lastcoinsaddtime", System.currentTimeMillis() - 2 * DAY);
		AdHelper.onAppStart(activity);
		assertEquals(60, prefs.get("coins", 0));
		assertEquals("每天登录获得10个积分", text(ShadowToast.getLatestToast().getView(), Resource.COINS_BOTTOM_TEXT));
	}

	@Test
	public void bannerShowsUninstalledAdDownloadsOnTapAndRemovalCostsCoins() throws Exception {
		// With demo two installed, only demo one can appear on the banner.
		installApp("com.example.demo.two", null);
		BannerView banner = new BannerView(activity);
		int[] calls = new int[2];
		// Without read time the banner stays hidden and the first callback never runs.
		AdHelper.showBanner(activity, banner, () -> calls[0]++, d -> calls[1]++, false);
		TestHost.settle(10);
		assertEquals(0, calls[0]);
		assertEquals(View.GONE, banner.getVisibility());

		// With 60 seconds of read time the banner shows Demo One and the first callback runs once.
		AdHelper.addReadTime(activity, 60);
		AdHelper.showBanner(activity, banner, () -> calls[0]++, d -> calls[1]++, false);
		TestHost.settle(10);
		assertEquals(1, calls[0]);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Demo One", text(banner, Resource.bannerTitleId));
		// Tapping the banner downloads the APK and opens the installer on its file.
		banner.performClick();
		TestHost.settle(10);
		assertEquals(Uri.fromFile(DownloadPaths.fileOf(APK_ONE)), lastStarted().getData());

		// 59 coins are one short of the 60 that removal costs, so the remove button opens the wall
		// instead and keeps the coins.
		AdHelper.addCoins(activity, 59);
		banner.findViewById(Resource.bannerRemoveId).performClick();
		ShadowDialog.getLatestDialog().findViewById(Resource.dialogRemoveId).performClick();
		assertFalse(AdHelper.hasAdRemoved(activity));
		assertEquals(59, prefs.get("coins", 0));
		assertTrue(ShadowDialog.getLatestDialog() instanceof RalteTiaDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// At 60 coins removal succeeds and spends them all; by now the second callback has run
		// twice.
		AdHelper.addCoins(activity, 1);
		banner.findViewById(Resource.bannerRemoveId).performClick();
		ShadowDialog.getLatestDialog().findViewById(Resource.dialogRemoveId).performClick();
		assertTrue(AdHelper.hasAdRemoved(activity));
		assertEquals(0, prefs.get("coins", 0));
		assertEquals(2, calls[1]);
		// After 15 seconds of looper time the banner is hidden.
		idle(15);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void adRemovalExpiresAfterDayNumRemoveDays() {
		// Removal lasts daynumremove days from lastremovetime: 2 days and 1 hour back is still
		// within 3 days, while exactly 3 days back is not.
		prefs.put("daynumremove", 3);
		prefs.put("hasadremove", true);
		prefs.put("lastremovetime", System.currentTimeMillis() - 2 * DAY - 3600000);
		assertTrue(AdHelper.hasAdRemoved(activity));
		prefs.put("lastremovetime", System.currentTimeMillis() - 3 * DAY);
		// Expiry also clears the hasadremove flag.
		assertFalse(AdHelper.hasAdRemoved(activity));
		assertFalse(prefs.get("hasadremove", true));
	}

	@Test
	public void pushAdShowsOneNotificationADayTapDownloadsOrOpensBrowserAndReportsInstall() throws Exception {
		String action = app.getPackageName() + ".Action.myaction";
		// Schedules the push alarm for the given action; its time falls between 19:00 and 23:00.
		AdHelper.showAppNotice(app, action, TempActivity.class.getName());
		TestHost.settle(5);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(pushAlarm(alarms, action));
		assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 19 && at.get(Calendar.HOUR_OF_DAY) < 23);
		Intent fire = new Intent(action);

		installApp("com.example.demo.two", null);
		// With demo two installed, firing the alarm shows notification 1 for the uninstalled ad
		// and logs a successful post.
		receive(fire);
		TestHost.settle(10);
		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getNotification(1);
		assertNotNull(shown);
		assertTrue(ShadowLog.getLogsForTag("AdNotifyThread").toString().contains("showAdNotification post：success"));

		nm.cancelAll();
		// With a push already made today, nothing is shown and the alarm moves to 19:00 tomorrow.
		prefs.put("lastpushtime", TimeUtil.todayAt(12, 0, 0).getTimeInMillis());
		receive(fire);
		TestHost.settle(10);
		assertEquals(0, shadowOf(nm).size());
		Calendar next = TimeUtil.todayAt(19, 0, 0);
		next.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(next.getTimeInMillis(), pushAlarm(alarms, action));

		// The first notification's tap downloads the APK, opens the installer on it, and the file
		// passes PackageUtil.isApkValid.
		receive(shadowOf(shown.contentIntent).getSavedIntent());
		TestHost.settle(10);
		File apk = DownloadPaths.fileOf(APK_ONE);
		assertEquals(Uri.fromFile(apk), lastStarted().getData());
		assertTrue(PackageUtil.isApkValid(app, apk));

		// Demo one is installed from that file and demo two removed; with yesterday's push time,
		// the next firing reports the install and shows notification 2 for Demo Two.
		installApp("com.example.demo.one", apk.getPath());
		shadowOf(app.getPackageManager()).removePackage("com.example.demo.two");
		prefs.put("lastpushtime", TimeUtil.todayAt(12, 0, 0).getTimeInMillis() - DAY);
		receive(fire);
		TestHost.settle(10);
		assertTrue(ShadowLog.getLogsForTag("InstallReportThread").toString().contains("notify install post：success"));
		shown = shadowOf(nm).getNotification(2);
		assertEquals("Demo Two", text(shown.contentView.apply(app, null), android.R.id.title));
		// This notification's tap opens the browser on the ad's image address instead of
		// downloading.
		receive(shadowOf(shown.contentIntent).getSavedIntent());
		TestHost.settle(5);
		Intent browser = lastStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost:8765/files/banner.png", browser.getDataString());
	}

	@Test
	public void pushWithNoServerReplyShowsNothingButSetsTheNextAlarm() throws Exception {
		String action = app.getPackageName() + ".Action.myaction";
		prefs.put("inform_action", action);
		String base = UserIdLoader.baseUrl;
		// With an address no server answers, the push request fails; finally restores baseUrl for
		// the other tests.
		UserIdLoader.baseUrl = "http://localhost:1/";
		try {
			receive(new Intent(action));
			TestHost.settle(5);
		} finally {
			UserIdLoader.baseUrl = base;
		}
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).size());
		// The next alarm is set even with no reply.
		assertTrue(pushAlarm(shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)), action) > 0);
	}

	@Test
	public void coinPromptsShowTheirOfferAndHandDismissListenerToTheWall() throws Exception {
		int[] dismissed = new int[1];
		// The listener counts the dismissals of the prompts and of the wall.
		AdHelper.setDismissListener(d -> dismissed[0]++);
		AdHelper.addCoins(activity, 5);
		// Type 1's offer text names 60 coins and 3 days, and its points line shows the current 5.
		AdHelper.showCoinPrompt(activity, 1);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(text(prompt.getWindow().getDecorView(), Resource.dialogInfoId).startsWith("仅需60积分即可去除广告3天"));
		assertEquals("您当前的积分：5", text(prompt.getWindow().getDecorView(), Resource.dialogPointsId));

		AdHelper.showCoinPrompt(activity, 2);
		prompt = ShadowDialog.getLatestDialog();
		// Tapping remove with only 5 coins keeps this prompt up: a second showCoinPrompt(2) opens
		// no new dialog, and no coins are spent.
		prompt.findViewById(Resource.dialogRemoveId).performClick();
		AdHelper.showCoinPrompt(activity, 2);
		assertSame(prompt, ShadowDialog.getLatestDialog());
		assertEquals(5, prefs.get("coins", 0));

		// Type 3 names 20 coins and hides the remove button; cancelling it calls the listener
		// once.
		AdHelper.showCoinPrompt(activity, 3);
		prompt = ShadowDialog.getLatestDialog();
		assertTrue(text(prompt.getWindow().getDecorView(), Resource.dialogInfoId).startsWith("仅需20积分即可续读5章"));
		assertEquals(View.GONE, prompt.findViewById(Resource.dialogRemoveId).getVisibility());
		prompt.cancel();
		assertEquals(1, dismissed[0]);

		// Type 4 names 200 coins; its coin button closes the prompt and opens the wall, whose back
		// press calls the listener a second time.
		AdHelper.showCoinPrompt(activity, 4);
		prompt = ShadowDialog.getLatestDialog();
		assertTrue(text(prompt.getWindow().getDecorView(), Resource.dialogInfoId).startsWith("仅需200积分即可永久免费使用"));
		prompt.findViewById(Resource.dialogCoinId).performClick();
		Dialog wall = ShadowDialog.getLatestDialog();
		assertTrue(wall instanceof RalteTiaDialog);
		assertFalse(prompt.isShowing());
		wall.onBackPressed();
		assertFalse(wall.isShowing());
		assertEquals(2, dismissed[0]);
		TestHost.settle(5);
	}

	@Test
	public void eyeProtectShowsAfterEyesProtectTimeWithAdCardUntilDontAsk() throws Exception {
		// Once the list is loaded, eye protect shows nothing at 1799 seconds and shows its dialog
		// at 1800, with demo one as the ad card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		installApp("com.example.demo.two", null);
		AdHelper.loadAdList(activity, null);
		TestHost.settle(10);
		AdHelper.startEyeProtect(activity);
		idle(1799);
		assertNull(ShadowDialog.getLatestDialog());
		idle(1);
		Dialog eye = ShadowDialog.getLatestDialog();
		assertEquals("Demo One", text(eye.getWindow().getDecorView(), Resource.EYE_PROTECT_AD_TITLE));
		// The install button closes the dialog and opens the installer on demo one's file.
		eye.findViewById(Resource.EYE_PROTECT_INSTALL_BUTTON).performClick();
		TestHost.settle(10);
		assertFalse(eye.isShowing());
		assertEquals(Uri.fromFile(DownloadPaths.fileOf(APK_ONE)), lastStarted().getData());

		// Another 1800 seconds show the dialog again; after its don't-ask button, a further 1800
		// seconds bring no new dialog.
		idle(1800);
		eye = ShadowDialog.getLatestDialog();
		assertTrue(eye.isShowing());
		eye.findViewById(Resource.EYE_PROTECT_NOT_PROMPT_BUTTON).performClick();
		idle(1800);
		assertSame(eye, ShadowDialog.getLatestDialog());
		assertFalse(eye.isShowing());
	}
}
