/*
 * Drives ArticleListFragment through the real main screen, the content provider and the reader
 * activity. Each test opens MainActivity through HomeScreenTest.openMain, lets the loopers settle
 * and takes the fragment for pager item 0. It then changes data or preferences and checks the
 * rows, the articles list with its NullArticle placeholders, the placeholderViews map and the
 * observers on the article URI. Ad rows follow the "ad" preferences: a readtime of 600 gives one
 * placeholder among the rows, and hasadremove with a fresh lastremovetime takes it away again.
 */
package com.daltaren.prettymagazine.articlelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaren.prettymagazine.ContentActivity;
import com.daltaren.prettymagazine.HomeScreenTest;
import com.daltaren.prettymagazine.MainActivity;
import com.daltaren.prettymagazine.TestHost;
import com.daltaren.prettymagazine.model.NullArticle;
import com.daltaren.prettymagazine.provider.ArticleColumns;
import com.daltaren.prettymagazine.view.MyListView;
import com.zzapp.lengxiaohua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleListFragmentTest {

	/** Opens the main screen as the splash does and returns the list of its first page, "-3" (all). */
	private static ArticleListFragment openAllList() throws Exception {
		MainActivity main = HomeScreenTest.openMain();
		// Settling lets the articles load and the adapter fill before rows are read; the cast
		// assumes the adapter's item 0 is an ArticleListFragment.
		TestHost.settle(15);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		return (ArticleListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
	}

	/** Rows show title, intro and thumbnail; a tap opens the reader on that article, with its picture; the reader's last page scrolls the list. */
	@Test
	public void rowOpensReaderOnItsArticleAndReturnScrollsList() throws Exception {
		// An article added later with a lower no: list and reader must both order by no, not by _id.
		TestHost.startProvider();
		// The article gets no 100, tid "1" and inserted 1; being inserted after the shipped rows,
		// it gets a later _id than they have.
		ContentValues values = new ContentValues();
		values.put(ArticleColumns.noColumn, 100);
		values.put(ArticleColumns.tidColumn, "1");
		values.put(ArticleColumns.titleColumn, "added");
		values.put(ArticleColumns.insertedColumn, 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ArticleColumns.contentUri, values);
		ArticleListFragment fragment = openAllList();
		// Child view 1, the second row shown; its title, intro and thumbnail come from the shipped
		// article data.
		View row = fragment.listView.getChildAt(1);
		assertEquals("闹钟", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
		assertEquals("说明书少写了一句。", ((TextView) row.findViewById(R.id.tv_item_info)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.iv_label)).getDrawable());

		row.performClick();
		MainActivity main = (MainActivity) fragment.getActivity();
		// The tap starts the reader for a result; since Robolectric does not launch it, the intent
		// is taken here and replayed into a reader built by hand.
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		// As on a device: the list pauses, the reader starts, then the list stops.
		Instrumentation host = new Instrumentation();
		host.callActivityOnPause(main);
		// The reader is built between the list's pause and stop, so the list sees the same
		// lifecycle order as on a device.
		ContentActivity reader = Robolectric.buildActivity(ContentActivity.class, open).setup().get();
		host.callActivityOnStop(main);
		TestHost.settle(10);
		ViewPager pages = (ViewPager) reader.findViewById(R.id.viewPager);
		// Reader page 1 holds the tapped article, so the reader and the list agree on the order of
		// articles.
		assertEquals(1, pages.getCurrentItem());
		// findViewById(1) relies on the reader giving each page the view id of its position.
		View page = pages.findViewById(1);
		assertEquals("闹钟", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		// The page's first child is a ListView, and its third row holds the article's picture,
		// which must be visible.
		ImageView picture = (ImageView) ((ListView) ((ViewGroup) page).getChildAt(0)).getChildAt(2).findViewById(R.id.iv_pic);
		assertEquals(View.VISIBLE, picture.getVisibility());

		// Page 3 is taken as the reader's last page, and the reader's result carries that position
		// back.
		pages.setCurrentItem(3);
		TestHost.settle(5);
		reader.finish();
		// Robolectric does not pass results between activities, so the reader's result code and
		// intent are handed to the main activity by hand.
		shadowOf(main).receiveResult(open, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
		TestHost.settle(5);
		// The list's first visible row follows the reader's last page, 3.
		assertEquals(3, fragment.getFirstVisiblePosition());
	}

	/** Once ads are removed, the ad placeholder rows leave the article list. */
	@Test
	public void placeholdersLeaveListWhenAdsAreRemoved() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Reading time past the shipped showcointime (60 s) opens the ad rows.
		app.getSharedPreferences("ad", Context.MODE_PRIVATE).edit().putLong("readtime", 600).commit();
		ArticleListFragment fragment = openAllList();
		// 10 rows are 9 articles plus one NullArticle placeholder, as the count after removal
		// shows.
		assertEquals(10, fragment.articles.size());
		assertEquals(1, fragment.placeholderViews.size());

		app.getSharedPreferences("ad", Context.MODE_PRIVATE).edit().putBoolean("hasadremove", true)
				.putLong("lastremovetime", System.currentTimeMillis()).commit();
		// refreshAdSlots is called directly rather than through a preference listener.
		fragment.refreshAdSlots();
		// Removing the single placeholder leaves 10 - 1 = 9 articles, none of them a NullArticle.
		assertEquals(9, fragment.articles.size());
		for (Object article : fragment.articles) {
			assertFalse(article instanceof NullArticle);
		}
		assertTrue(fragment.placeholderViews.isEmpty());
	}

	/** The list learns of the loaded articles with their ad row, so it never counts fewer rows than its adapter serves. */
	@Test
	public void loadedListCountsItsAdRow() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("ad", Context.MODE_PRIVATE).edit().putLong("readtime", 600).commit();
		List<Runnable> background = new ArrayList<Runnable>();
		// AsyncTask work is collected instead of run, so the test decides when loading happens and
		// can step the main looper one task at a time afterwards.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		MainActivity main = HomeScreenTest.openMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		ArticleListFragment fragment = (ArticleListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
		// Iterates over a copy, since a running task could add more work to background.
		for (Runnable task : new ArrayList<Runnable>(background)) {
			task.run();
		}
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// After every single main-looper task the ListView's count must equal the adapter's, so at
		// no step does the list know fewer rows than its adapter serves.
		while (!looper.isIdle()) {
			looper.runOneTask();
			assertEquals(fragment.adapter.getCount(), fragment.listView.getCount());
		}
		// 10 = 9 articles plus the ad row.
		assertEquals(10, fragment.listView.getCount());
	}

	/** An article changed through the provider shows in the list at once, with fresh ad rows that the list counts. */
	@Test
	public void changedArticleShowsWithFreshPlaceholders() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("ad", Context.MODE_PRIVATE).edit().putLong("readtime", 600).commit();
		ArticleListFragment fragment = openAllList();
		ContentValues values = new ContentValues();
		values.put(ArticleColumns.titleColumn, "新电梯");
		// Only the article with no 303 gets a new title; the list is expected to refresh through
		// its content observer.
		app.getContentResolver().update(ArticleColumns.contentUri, values, ArticleColumns.noColumn + "=?", new String[] { "303" });
		TestHost.settle(5);
		assertEquals(10, fragment.listView.getCount());
		assertEquals(1, fragment.placeholderViews.size());
		// The key of the single placeholder entry is used as an index into articles, where a
		// NullArticle must sit.
		assertTrue(fragment.articles.get(fragment.placeholderViews.keySet().iterator().next()) instanceof NullArticle);
		// Row 0 shows the new title, so article 303 comes first in the list's order.
		assertEquals("新电梯", ((TextView) fragment.listView.getChildAt(0).findViewById(R.id.tv_item_title)).getText().toString());
	}

	/** A page's list stops observing the articles when its view goes, so revisited pages do not pile up observers. */
	@Test
	public void revisitedPagesLeaveOneObserverPerShownList() throws Exception {
		ArticleListFragment fragment = openAllList();
		ViewPager pager = (ViewPager) fragment.getActivity().findViewById(R.id.pager);
		// Moving to page 3 and back lets the pager destroy and then recreate page 0's view.
		pager.setCurrentItem(3);
		TestHost.settle(5);
		pager.setCurrentItem(0);
		TestHost.settle(5);
		// With page 0 current, the pager keeps pages 0 and 1, so 2 observers; one observer left
		// behind per revisit would raise this count.
		assertEquals(2, shadowOf(fragment.getActivity().getContentResolver()).getContentObservers(ArticleColumns.contentUri).size());
	}

	/** A divider height set in the layout stays when the list sets its divider, at start and on a theme change. */
	@Test
	public void layoutDividerHeightStaysAcrossThemes() {
		Context app = RuntimeEnvironment.getApplication();
		// A bare attribute set holding only dividerHeight; 7px is in pixels, so getDividerHeight
		// reads back 7.
		MyListView list = new MyListView(app, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.dividerHeight, "7px").build());
		assertEquals(7, list.getDividerHeight());
		// Theme mode 2 is written to the theme_mode preferences, and idling the main looper
		// delivers the change; the list resets its divider, and the 7 must survive.
		app.getSharedPreferences("theme_mode", Context.MODE_PRIVATE).edit().putInt("mode", 2).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, list.getDividerHeight());
	}
}
