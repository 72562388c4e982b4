/*
 * Checks that, with the Wi-Fi-only setting saved and the active network reported as connected
 * mobile data, an image download through the ImageLoader singleton is held back until the confirm
 * dialog's positive button is pressed. The test first clears the loader's static instance and
 * DismissFlag.suppressed. It then fakes the network state through Robolectric's connectivity
 * shadow, calls display() and waits on the activity's confirmDialog. Pressing the button clears
 * the saved flag, after which the cached file appears and the view ends up holding a
 * TransitionDrawable.
 */
package com.daltaren.prettymagazine.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltaren.prettymagazine.PreferenceActivity;
import com.daltaren.prettymagazine.TestHost;
import com.daltaren.prettymagazine.util.ImageLoader;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.sun.net.httpserver.HttpServer;
import com.zzapp.lengxiaohua.R;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;

/** Wi-Fi-only confirm dialog: on mobile data with the flag on, an image download waits for it. */
@RunWith(RobolectricTestRunner.class)
public class WifiConfirmTest {

	/**
	 * Writes name into NetworkInfo's private mTypeName field by reflection and returns the same
	 * object, so the calls below can wrap newInstance directly; it throws if the platform class
	 * has no such field.
	 */
	private static NetworkInfo named(String name, NetworkInfo info) throws Exception {
		Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
		typeName.setAccessible(true);
		typeName.set(info, name);
		return info;
	}

	@Test
	public void downloadOnMobileDataWaitsForTheDialog() throws Exception {
		// The server listens on port 8765, which the url below hard-codes; the finally block stops
		// it even when an assertion fails, so a later test can bind the same port again.
		HttpServer server = AdServer.start(8765);
		try {
			// As in a new process: the loader singleton keeps its first caller's context, maybe an earlier test's.
			Field loader = ImageLoader.class.getDeclaredField("instance");
			loader.setAccessible(true);
			loader.set(null, null);
			// Static state, reset like the loader above so that no earlier test's value carries
			// into this one.
			DismissFlag.suppressed = false;
			PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
			// The Wi-Fi-only setting must be on before display() is called; the check after the
			// button click shows the dialog turns it off again.
			MagazineUtils.saveWifiFlag(activity, true);
			// Mobile data on, Wi-Fi off, named as a device names them (Robolectric leaves the names null).
			ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo mobile = named("MOBILE", ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
					ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
			network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
			// Mobile is both registered and active, while the Wi-Fi entry below reports
			// DISCONNECTED, so only mobile data looks usable.
			network.setActiveNetworkInfo(mobile);
			network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, named("WIFI", ShadowNetworkInfo.newInstance(
					DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)));
			String url = "http://localhost:8765/files/banner.png";
			// The path the loader caches this URL under, taken before the download so that its
			// absence while the dialog shows can be asserted.
			File cached = MagazineUtils.getCachedFile(activity, url);
			ImageView view = new ImageView(activity);
			ImageLoader.getInstance(activity).display(null, url, view, 2, null, activity.notifier, null);
			// Waits on the activity's own confirmDialog field before asking ShadowDialog for the
			// latest dialog, so the lookup does not pick up an older one.
			TestHost.waitFor(() -> ((MyActivity) activity).confirmDialog.isShowing());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(activity.getString(R.string.msg_close_only_wifi),
					((TextView) dialog.findViewById(R.id.message)).getText().toString());
			// Gives pending work time to run, so a download that ignored the dialog would have
			// written the file by now; the file must still be missing.
			TestHost.settle(3);
			assertFalse(cached.exists());

			// The positive button both clears the saved flag and lets the held download go on, as
			// the next checks show.
			dialog.findViewById(R.id.positiveButton).performClick();
			assertFalse(MagazineUtils.getWifiFlag(activity));
			TestHost.waitFor(cached::exists);
			// Extra settling lets the loaded picture reach the view after the file exists; a
			// TransitionDrawable there shows it came through the loader.
			TestHost.settle(5);
			assertTrue(cached.length() > 0);
			assertTrue(view.getDrawable() instanceof TransitionDrawable);
		} finally {
			server.stop(0);
		}
	}
}
