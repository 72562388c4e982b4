/*
 * Runs the real start path. SplashActivity reads categories from the provider and passes them on
 * to MainActivity, whose pager shows one tab per category and whose first list returns to a saved
 * row. The same start intent is then used for a second MainActivity, to check that it reopens on
 * the tab chosen in the first one.
 */
package com.daltaren.prettymagazine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaren.prettymagazine.articlelist.ArticleListFragment;
import com.daltaren.prettymagazine.model.Category;
import com.daltaren.prettymagazine.provider.CategoryColumns;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.zzapp.lengxiaohua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Splash drops the empty category (keeps "-3"), main shows one tab per category and restores page and row. */
	@Test
	public void splashOpensTabsAndRestoresLastPosition() throws Exception {
		TestHost.startProvider();
		Application app = RuntimeEnvironment.getApplication();
		ContentValues empty = new ContentValues();
		// Category "9" has no articles, so the splash must leave it out of the list it passes on.
		empty.put(CategoryColumns.tidColumn, "9");
		empty.put(CategoryColumns.nameColumn, "empty");
		app.getContentResolver().insert(CategoryColumns.contentUri, empty);
		// Records page 0 and row 3. The first tab's list must scroll to row 3 once it has loaded.
		MagazineUtils.saveLastPosition(app, 0, 3);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash starts the main screen only after its own work, so the test waits for that
		// start instead of assuming a fixed delay.
		TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		ArrayList<Category> categories = next.getParcelableArrayListExtra("categories");
		ArrayList<String> tids = new ArrayList<String>();
		for (Category c : categories) {
			tids.add(c.categoryId);
		}
		// Both the order and the content are checked: "-3" comes first, then tids 3, 2, 1, and "9"
		// is absent.
		assertEquals("[-3, 3, 2, 1]", tids.toString());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestHost.settle(20);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("动物", pager.getAdapter().getPageTitle(2));
		assertEquals(0, pager.getCurrentItem());
		// fragmentCache holds the fragments by tab index. Tab 0's list must have scrolled to the
		// saved row 3.
		assertEquals(3, ((ArticleListFragment) main.fragmentCache.get(0)).getFirstVisiblePosition());

		// The first back press stores the page; the next start opens on it.
		pager.setCurrentItem(2);
		TestHost.settle(5);
		ListView animals = (ListView) main.fragmentCache.get(2).getView().findViewById(R.id.listView);
		assertEquals(3, animals.getCount());
		assertEquals("会数数的狗", ((TextView) animals.getChildAt(0).findViewById(R.id.tv_item_title)).getText().toString());
		main.finish();
		// A new activity from the same intent must open on tab 2, the tab chosen before finish.
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestHost.settle(10);
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
	}
}
