/*
 * Checks MainActivity's behaviour around its tabs: the menu popup that starts search, bookmarks
 * and settings, the two-press back exit that records the tab and the read time, and the
 * home-screen shortcut broadcast. openMain builds the activity directly from the category list
 * that MagazineUtils returns, so no splash is needed. It is public and static so other tests can
 * use it.
 */
package com.daltaren.prettymagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltaren.prettymagazine.util.MagazineUtils;
import com.zzapp.lengxiaohua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Main screen: menu popup, exit, the app's own shortcut made once. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/** Opens the main screen with every category, as the splash does. */
	public static MainActivity openMain() throws Exception {
		TestHost.startProvider();
		Intent intent = new Intent().putParcelableArrayListExtra("categories",
				MagazineUtils.getAllCategories(RuntimeEnvironment.getApplication()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TestHost.settle(5);
		return main;
	}

	@Test
	public void menuOpensSearchBookmarksAndSettings() throws Exception {
		MainActivity main = openMain();
		Class<?>[] targets = { SearchActivity.class, CollectionActivity.class, PreferenceActivity.class };
		int[] titles = { R.string.search, R.string.collection, R.string.preference };
		// The popup is reopened on every pass because clicking a row dismisses it, as the last
		// assert in the loop checks.
		for (int i = 0; i < targets.length; i++) {
			main.findViewById(R.id.btn_preference).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			ListView list = (ListView) popup.getContentView().findViewById(R.id.listView);
			// A null convertView inflates row i directly. The title check ties position i to the
			// activity that row starts.
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv);
			assertEquals(main.getString(titles[i]), row.getText().toString());
			list.performItemClick(row, i, i);
			assertEquals(targets[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertFalse(popup.isShowing());
		}
	}

	@Test
	public void backTwiceWithinDelayExits() throws Exception {
		MainActivity main = openMain();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
		main.onBackPressed();
		assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertEquals(2, main.getSharedPreferences("LastPosition", Context.MODE_PRIVATE).getInt("page", -1));

		// Moving the looper on 1.6 s lets the back window lapse, so the next press counts as a
		// first press again and does not finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		main.onBackPressed();
		assertFalse(main.isFinishing());
		// The stored read time is taken before the exiting press, so the test can show that the
		// press increases it.
		long readTime = main.getSharedPreferences("ad", Context.MODE_PRIVATE).getLong("readtime", 0);
		Thread.sleep(1000); // read time counts whole seconds of the wall clock
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(main.getSharedPreferences("ad", Context.MODE_PRIVATE).getLong("readtime", 0) > readTime);
	}

	@Test
	public void shortcutMadeOnce() throws Exception {
		openMain();
		// Two starts in the same process must send only one install broadcast in total, as counted
		// below.
		openMain();
		int made = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Only broadcasts with the launcher install action and the app's name count, so any
			// other broadcast sent during the starts is ignored.
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())
					&& RuntimeEnvironment.getApplication().getString(R.string.magazine_name)
							.equals(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))) {
				made++;
			}
		}
		assertEquals(1, made);
	}
}
