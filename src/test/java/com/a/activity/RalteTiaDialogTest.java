/*
 * Robolectric tests of the points wall dialog. They open it from the main screen or through
 * AdHelper, tap list rows and check each row's state number, which moves from 0 (untouched)
 * through 2 (paused) and 3 (downloaded) to 4 (installed). Package broadcasts go through
 * AdHelperTest.receive, and TestHost.settle waits for background work, so each assertion sees the
 * finished result. Coins and records are read back through Prefs and AdStateChecker to confirm
 * what was saved.
 */
package com.a.activity;

import static com.ads.banner.AdHelperTest.installApp;
import static com.ads.banner.AdHelperTest.lastStarted;
import static com.ads.banner.AdHelperTest.receive;
import static com.ads.banner.AdHelperTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import ads.res.Resource;
import com.a.data.AdItem;
import com.a.data.AdStateChecker;
import com.a.download.DownloadAdapter;
import com.ads.banner.AdHelper;
import com.daltaren.prettymagazine.MainActivity;
import com.daltaren.prettymagazine.TestHost;
import com.zzapp.lengxiaohua.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The points wall and the wall's download records. */
@RunWith(RobolectricTestRunner.class)
public class RalteTiaDialogTest {
	private static final String ONE = "com.example.demo.one";
	/**
	 * A class rule, so the server from TestHost stays up across every test here.
	 */
	@ClassRule
	public static final ExternalResource SERVER = TestHost.adServer();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Moves the framework clock to real time so the once-a-day checks agree with the clock the
		// SDK reads.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/**
	 * Reads row i from the wall's own adapter, so the state checked is the item the list holds.
	 */
	private static AdItem row(Dialog wall, int i) {
		return (AdItem) ((ListView) wall.findViewById(Resource.wallListId)).getAdapter().getItem(i);
	}

	/** A tap on row i as the list shows it. */
	private static void tap(Dialog wall, int i) {
		ListView list = (ListView) wall.findViewById(Resource.wallListId);
		// getView builds the row first, so the click carries a real row view, as a touch would.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	private void send(String action, String pkg) throws Exception {
		receive(new Intent(action, Uri.parse("package:" + pkg)));
		// Lets the receiver's work settle before the caller asserts on the records.
		TestHost.settle(2);
	}

	@Test
	public void wallFromAppsButtonDownloadsWithPauseInstallsAndRunsForCoinsOnceADay() throws Exception {
		TestHost.startProvider();
		Prefs prefs = new Prefs(app, "ad");
		// Sixty seconds of read time are stored beforehand; with them the main screen's start
		// grants the first 50 coins, which the wall's points label then shows.
		prefs.put("readtime", 60L);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHost.settle(10);
		main.findViewById(R.id.btn_apps).performClick();
		Dialog wall = ShadowDialog.getLatestDialog();
		TestHost.settle(10);
		assertEquals("当前积分：50", text(wall.getWindow().getDecorView(), Resource.wallPointsId));
		ListView list = (ListView) wall.findViewById(Resource.wallListId);
		// The list holds the two ads from the server, in server order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Demo One", row(wall, 0).title);
		assertEquals("Demo Two", row(wall, 1).title);

		// Download, then pause on the same row at once, before the small APK can arrive; then continue.
		View shown = list.getAdapter().getView(0, null, list);
		// Both taps pass the same view, so the second one reaches the row while it is downloading
		// and pauses it, giving state 2.
		list.performItemClick(shown, 0, 0);
		list.performItemClick(shown, 0, 0);
		assertEquals(2, row(wall, 0).state);
		// tap rebuilds the row, so this third tap resumes the download; once settled the row is
		// complete (state 3) and the installer was started on its file.
		tap(wall, 0);
		TestHost.settle(10);
		assertEquals(3, row(wall, 0).state);
		File apk = DownloadPaths.fileOf(row(wall, 0).url);
		assertEquals(Uri.fromFile(apk), lastStarted().getData());
		// Tapping a complete row opens the installer again on the same file instead of downloading
		// anew.
		tap(wall, 0);
		assertEquals(Uri.fromFile(apk), lastStarted().getData());

		// The app is registered as installed from that file, and ACTION_PACKAGE_ADDED moves the
		// row to state 4.
		installApp(ONE, apk.getPath());
		send(Intent.ACTION_PACKAGE_ADDED, ONE);
		assertEquals(4, row(wall, 0).state);
		// The first tap on an installed row launches the app and pays the daily 10 coins.
		tap(wall, 0);
		assertEquals(ONE, lastStarted().getComponent().getPackageName());
		assertEquals("每天运行获得10个积分", text(ShadowToast.getLatestToast().getView(), Resource.COINS_BOTTOM_TEXT));
		// A second tap on the same day launches again but pays nothing, so coins stay at 50 + 10 =
		// 60.
		tap(wall, 0);
		assertEquals(60, prefs.get("coins", 0));
		wall.onBackPressed();
		assertFalse(wall.isShowing());

		// Reopening the wall reads the stored records, so row 0 stays at 4 and the untouched row 1
		// is 0.
		AdHelper.showEarnCoinsDialog(main);
		wall = ShadowDialog.getLatestDialog();
		TestHost.settle(10);
		assertEquals(4, row(wall, 0).state);
		assertEquals(0, row(wall, 1).state);
	}

	/** The wall's trial check: a downloaded wall app among the recent tasks pays its coins once, however often the focus changes. */
	@Test
	public void focusChangePaysCoinsOfADownloadedAppAmongRecentTasks() throws Exception {
		// Seeds an installed record (state 4, the last argument) for ONE before the wall opens.
		new AdStateChecker(app).saveRecord("http://localhost:8765/files/demo_one.apk", 1, ONE, 1, null, 0, 50, false, 4);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A recent task whose base intent names ONE is what the trial check finds.
		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		task.baseIntent = new Intent().setClassName(ONE, ONE + ".Main");
		shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Collections.singletonList(task));
		AdHelper.showEarnCoinsDialog(host);
		Dialog wall = ShadowDialog.getLatestDialog();
		TestHost.settle(5);
		assertEquals("当前积分：0", text(wall.getWindow().getDecorView(), Resource.wallPointsId));
		// Gaining and then losing focus runs the check; waitFor blocks until the coins in the "ad"
		// preferences reach 50.
		wall.onWindowFocusChanged(true);
		wall.onWindowFocusChanged(false);
		TestHost.waitFor(() -> new Prefs(app, "ad").get("coins", 0) == 50);
		TestHost.settle(5);
		assertEquals("当前积分：50", text(wall.getWindow().getDecorView(), Resource.wallPointsId));
		// A further focus change pays nothing more, so coins stay at 50.
		wall.onWindowFocusChanged(true);
		TestHost.settle(5);
		assertEquals(50, new Prefs(app, "ad").get("coins", 0));
	}

	@Test
	public void packageAddedAndRemovedUpdateTheRecord() throws Exception {
		AdStateChecker store = new AdStateChecker(app);
		String url = "http://localhost:8765/files/demo_two.apk";
		File apk = DownloadPaths.fileOf(url);
		apk.getParentFile().mkdirs();
		// An empty file at the download path makes the APK count as present.
		new FileOutputStream(apk).close();
		store.saveRecord(url, 2, "com.example.demo.two", 1, null, 0, 30, false, 3);
		installApp("com.example.demo.two", null);
		send(Intent.ACTION_PACKAGE_ADDED, "com.example.demo.two");
		assertEquals(4, store.getAll().get(0).state);
		// The file still exists after the removal, so the record falls back to 3, downloaded.
		shadowOf(app.getPackageManager()).removePackage("com.example.demo.two");
		send(Intent.ACTION_PACKAGE_REMOVED, "com.example.demo.two");
		assertEquals(3, store.getAll().get(0).state);
		// With the file gone too, the next removal resets the record to 0.
		apk.delete();
		send(Intent.ACTION_PACKAGE_REMOVED, "com.example.demo.two");
		assertEquals(0, store.getAll().get(0).state);
	}

	@Test
	public void rowTapFallsBackWhenTheAppCannotStartOrTheApkIsNotValid() throws Exception {
		AdItem item = new AdItem();
		item.id = 1;
		item.url = "http://localhost:8765/files/demo_one.apk";
		item.imageUrl = "http://localhost:8765/files/icon.png";
		item.packageName = ONE;
		item.version = 1;
		item.state = 4;
		AdStateChecker store = new AdStateChecker(app);
		store.saveRecord(item.url, 1, ONE, 1, null, 0, 50, false, 4);
		ArrayList<AdItem> items = new ArrayList<AdItem>();
		items.add(item);
		ListView list = new ListView(app);
		// Builds the row through DownloadAdapter directly and clicks its download button, with no
		// wall dialog.
		View button = new DownloadAdapter(app, list, items, false).getView(0, null, list).findViewById(Resource.itemDownloadId);
		// ONE is not installed, so launching this state-4 item fails; a toast reports it, and both
		// the item and its stored record fall back to 3.
		button.performClick();
		assertEquals("此应用不存在或无界面", ShadowToast.getTextOfLatestToast());
		assertEquals(3, item.state);
		assertEquals(3, store.getAll().get(0).state);

		File apk = DownloadPaths.fileOf(item.url);
		apk.getParentFile().mkdirs();
		// An empty file is not a valid APK, so the next click resets the item to 0 and shows the
		// second toast.
		new FileOutputStream(apk).close();
		button.performClick();
		assertEquals(0, item.state);
		assertEquals("文件已不存在，请重新下载", ShadowToast.getTextOfLatestToast());
	}
}
