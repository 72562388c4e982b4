/*
 * Runs MyService's download command (cmd 568) against a local HttpServer that sends a 20000-byte
 * body in two parts and pauses between them until the test releases the rest through a latch.
 * startDownload returns once the first half and one more byte are out and the worker has had time
 * to post its progress notification (id 58), so each test sees the download midway. The tests then
 * check the percentage shown, the installer intent and the file size after completion, that a
 * "removed" broadcast clears both the notification and the file, and that a stale partial file is
 * replaced when the size is unknown.
 */
package com.daltaren.prettymagazine.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltaren.prettymagazine.TestHost;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.sun.net.httpserver.HttpServer;
import com.zzapp.lengxiaohua.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The update download service: progress notification while it downloads, then the
 * installer; a removed notification stays removed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	/**
	 * Content length sent: first SIZE / 2 = 10000 bytes, then 1 byte, then the remaining 9999.
	 */
	private static final int SIZE = 20000;
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Counted down by the server once the first half and the extra byte are out.
	 */
	private final CountDownLatch half = new CountDownLatch(1);
	/**
	 * Released by a test to let the server send the rest; stop() releases it too, so the handler
	 * thread does not sit out its ten seconds after a test.
	 */
	private final CountDownLatch rest = new CountDownLatch(1);
	private HttpServer server;
	private String url;

	/** Serves an APK in two halves, the second only when the test lets it. */
	@Before
	public void serve() throws Exception {
		// Port 0 lets the system choose a free port, which is read back into url below.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, SIZE);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[SIZE / 2]);
				out.flush();
				Thread.sleep(600); // past the 500 ms between progress updates
				// One byte past half: with 10001 of 20000 bytes written after the pause, the
				// percentage shown truncates to 50%.
				out.write(0);
				out.flush();
				half.countDown();
				// Waits at most ten seconds; after that the rest is sent anyway.
				rest.await(10, TimeUnit.SECONDS);
				Thread.sleep(600);
				// SIZE / 2 - 1 = 9999 bytes, so the total is exactly SIZE.
				out.write(new byte[SIZE / 2 - 1]);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/app.apk";
	}

	@After
	public void stop() {
		rest.countDown();
		server.stop(0);
	}

	private void startDownload() throws Exception {
		// size travels as a String, as the update notification's download intent carries it in
		// UpdateCheckTest.
		Intent intent = new Intent(app, MyService.class).putExtra("cmd", 568).putExtra("url", url)
				.putExtra("size", String.valueOf(SIZE));
		Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
		half.await(10, TimeUnit.SECONDS);
		Thread.sleep(1000); // the worker shows the progress, then waits for the rest
	}

	@Test
	public void progressMovesThenInstallerStarts() throws Exception {
		startDownload();
		// Notification 58 is the progress notification; its RemoteViews are inflated into a
		// FrameLayout so the percent text can be read.
		Notification shown = shadowOf(nm).getNotification(58);
		TextView percent = (TextView) shown.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.percent);
		assertEquals("50%", percent.getText().toString());

		rest.countDown();
		// The installer starts only after the whole file is written, so the wait is on any started
		// activity.
		TestHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		File apk = MagazineUtils.getCachedFile(app, url);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file holds all 20000 bytes, and the progress notification has been cancelled.
		assertEquals(SIZE, apk.length());
		assertNull(shadowOf(nm).getNotification(58));
	}

	@Test
	public void removedNotificationStopsTheDownloadAndStaysRemoved() throws Exception {
		startDownload();
		// The bare action "removed" reaches the service's receiver once the main looper is idled.
		app.sendBroadcast(new Intent("removed"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(nm).getNotification(58));

		rest.countDown();
		File apk = MagazineUtils.getCachedFile(app, url);
		// After the rest is released, the service deletes the partial file; settling afterwards
		// checks that it is not written again and that no installer starts.
		TestHost.waitFor(() -> !apk.exists());
		TestHost.settle(5);
		assertFalse(apk.exists());
		assertNull(shadowOf(nm).getNotification(58));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** With the size unknown to the reply and the server, a file left from an earlier download is fetched again. */
	@Test
	public void unknownSizeFetchesAgainOverAnEarlierPartialFile() throws Exception {
		server.createContext("/chunked.apk", exchange -> {
			// A length of 0 in sendResponseHeaders makes HttpServer send a chunked body, so the
			// reply carries no Content-Length.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[SIZE]);
			}
		});
		String chunked = url.replace("app.apk", "chunked.apk");
		File apk = MagazineUtils.getCachedFile(app, chunked);
		// A 10-byte file at the cache path, as an earlier interrupted download would leave it.
		try (OutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[10]);
		}
		Robolectric.buildService(MyService.class, new Intent(app, MyService.class).putExtra("cmd", 568)
				.putExtra("url", chunked).putExtra("size", "0")).create().startCommand(0, 1);
		TestHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The old 10 bytes were replaced, not appended to: 20000 bytes rather than 20010.
		assertEquals(SIZE, apk.length());
	}
}
