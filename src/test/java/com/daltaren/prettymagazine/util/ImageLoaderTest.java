/*
 * Covers two paths of the picture cache. ImageLoader downloads a URL whose path mixes upper and
 * lower case from a local HttpServer and calls its listener, and MagazineUtils.getCachedFile falls
 * back to the app's cache folder when getExternalCacheDir returns null.
 */
package com.daltaren.prettymagazine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.daltaren.prettymagazine.TestHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	/** A mixed-case picture URL is downloaded and cached as written (the gallery saves it from there). */
	@Test
	public void mixedCaseUrlIsFetchedAndCachedAsWritten() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		InputStream in = app.getAssets().open("images/pic1.png");
		// The buffer is sized from available() and filled by one read; the server below sends
		// exactly these bytes.
		final byte[] png = new byte[in.available()];
		in.read(png);
		in.close();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// HttpServer matches context paths case-sensitively, so only a request that keeps
		// /Pic1.PNG as written gets the picture.
		server.createContext("/Pic1.PNG", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/Pic1.PNG";
			final Drawable[] loaded = new Drawable[1];
			final boolean[] done = new boolean[1];
			ImageView view = new ImageView(app);
			ImageLoader.getInstance(app).display(null, url, view, 2, new LoadListener() {
				public boolean onProgress(Object obj, int progress) {
					return true;
				}

				// done is set after loaded, so the wait below sees the drawable as well.
				public void onImageLoaded(Object obj, Drawable drawable) {
					loaded[0] = drawable;
					done[0] = true;
				}
			}, null, null);
			TestHost.waitFor(() -> done[0]);
			assertNotNull(loaded[0]);
			// getCachedFile for the same, unchanged URL must name the file the loader wrote.
			assertTrue(MagazineUtils.getCachedFile(app, url).exists());
		} finally {
			server.stop(0);
		}
	}

	/** Without external storage the picture cache lives in the app's own cache folder. */
	@Test
	public void cacheFileWithoutExternalStorage() {
		Application app = RuntimeEnvironment.getApplication();
		// A wrapper that reports no external cache, as on a device without external storage; every
		// other call goes to the application.
		Context noStorage = new ContextWrapper(app) {
			@Override
			public File getExternalCacheDir() {
				return null;
			}
		};
		// The parent folder of the cached file is compared with the app's internal cache
		// directory.
		assertEquals(app.getCacheDir(), MagazineUtils.getCachedFile(noStorage, "http://localhost/a.png").getParentFile());
	}
}
