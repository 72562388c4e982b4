/*
 * Prints what a full start produces and saves a screenshot of it, with native graphics so that
 * drawing fills real pixels. It runs the ad server on port 8765 for the whole run, follows the
 * splash to MainActivity as MainActivityTest does, and stops the server in finally even if a step
 * throws.
 */
package com.daltaren.prettymagazine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zzapp.lengxiaohua.R;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of a start, not a test (left out of the normal run): starts the ad-server
 * stand-in, opens SplashActivity, lets the splash pass to MainActivity, prints the tab titles and
 * the list rows it shows and saves a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = AdServer.start(8765);
		try {
			TestHost.startProvider();
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
			Intent next = shadowOf(splash).getNextStartedActivity();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			// Forty rounds, about four seconds of looper time, give the lists and pictures time to
			// load before anything is read.
			TestHost.settle(40);
			ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
			System.out.println("Tabs:");
			for (int i = 0; i < pager.getAdapter().getCount(); i++) {
				System.out.println("  " + pager.getAdapter().getPageTitle(i));
			}
			View root = main.getWindow().getDecorView();
			// findViewById returns the first listView found under the pager. The loop checks for
			// null in case no list is attached.
			ListView list = (ListView) pager.findViewById(R.id.listView);
			System.out.println("Rows of the page shown:");
			for (int i = 0; list != null && i < list.getChildCount(); i++) {
				TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_title);
				// Rows without a title view, such as a banner, print as "(banner)".
				System.out.println("  " + (title == null ? "(banner)" : title.getText()));
			}
			// The bitmap matches the decor view's laid-out size. ARGB_8888 keeps full colour for
			// the PNG.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			// The first frame starts the pictures' fade-in; the second, a second later, shows them.
			root.draw(new Canvas(bitmap));
			TestHost.settle(10);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
				// PNG is lossless, so the quality of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved target/main-screen.png");
		} finally {
			server.stop(0);
		}
	}
}
