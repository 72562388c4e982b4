/*
 * Drives ContentActivity in Robolectric to check the article reader: how a page renders, the arrow
 * buttons, paging, and the operation panel's buttons. openReader is package-visible and static, so
 * the gallery and settings tests start from the same article. After every start or click the tests
 * call TestHost.settle, so background loading and delayed main-thread messages have run before
 * anything is asserted. Rows are found by their position in the page's ListView, so the tests
 * depend on the header, text, picture, text order that article produces.
 */
package com.daltaren.prettymagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaren.prettymagazine.provider.ArticleColumns;
import com.daltaren.prettymagazine.provider.BookmarkColumns;
import com.daltaren.prettymagazine.util.ImageLoader;
import com.zzapp.lengxiaohua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

	/** Opens the reader as the list does: category "1" (数学课 at index 1 holds text, a picture, text). */
	static ContentActivity openReader() throws Exception {
		// Started before the activity is built, so any article query the reader makes during setup
		// reaches the provider.
		TestHost.startProvider();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
				.putExtra("categoryId", "1").putExtra("pos", 1);
		// setup() takes the activity through create, start and resume and makes its window
		// visible, so the pager can lay out its pages. settle(10) then gives about a second of
		// looper time for loading to finish.
		ContentActivity reader = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		TestHost.settle(10);
		return reader;
	}

	/** A tap on the page; first the frames a device would draw end the pager's smooth scroll (Robolectric draws none). */
	private static void tap(View view) {
		view.computeScroll();
		view.computeScroll();
		long t = SystemClock.uptimeMillis();
		// The up event comes 50 ms after the down at the same point, which is short and still
		// enough to count as a tap rather than a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** The page renders the article's HTML with its picture; a tap shows the arrows, which page on. */
	@Test
	public void pageRendersArticleAndArrowsPage() throws Exception {
		ContentActivity reader = openReader();
		assertEquals("校园", ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());
		// Pages are found by a view id equal to their index, so id 1 is the page for the pos 1
		// passed in openReader.
		View page = reader.viewPager.findViewById(1);
		assertEquals("数学课", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		// The page's first child is taken to be its ListView. Every row lookup in these tests
		// depends on this nesting.
		ListView list = (ListView) ((ViewGroup) page).getChildAt(0);
		// header, text, picture, text
		assertEquals(4, list.getChildCount());
		assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_text)).getText().toString().contains("十个苹果"));
		ImageView picture = (ImageView) list.getChildAt(2).findViewById(R.id.iv_pic);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertNotNull(picture.getDrawable());

		tap(reader.viewPager);
		// One round lets the tap reach the activity and show the arrows, well before the hide
		// timer can run.
		TestHost.settle(1);
		assertEquals(View.VISIBLE, reader.leftArrow.getVisibility());
		assertEquals(View.VISIBLE, reader.rightArrow.getVisibility());
		reader.rightArrow.performClick();
		// Five rounds, about half a second of looper time, let the page change finish before the
		// current item is read.
		TestHost.settle(5);
		assertEquals(2, reader.viewPager.getCurrentItem());
		assertEquals("最短的作文", ((TextView) reader.viewPager.findViewById(2).findViewById(R.id.tv_title)).getText().toString());
		// The arrows hide 1.5 s after the last tap; the last page has no right arrow.
		TestHost.settle(15);
		assertEquals(View.GONE, reader.leftArrow.getVisibility());
		assertEquals(View.GONE, reader.rightArrow.getVisibility());
	}

	/** A picture far down a long article (its row past 127) shows once loaded, even if memory is collected meanwhile. */
	@Test
	public void pictureFarDownALongArticleShows() throws Exception {
		TestHost.startProvider();
		StringBuilder content = new StringBuilder();
		// If each picture takes a row after the header, as in the short article, 130 pictures plus
		// the final one give indexes up to 131, which is past 127 as asserted below.
		for (int i = 0; i < 130; i++) {
			content.append("<img src=\"images/pic1.png\"/>");
		}
		content.append("<img src=\"images/pic2.png\"/>");
		ContentValues values = new ContentValues();
		values.put(ArticleColumns.noColumn, 199);
		values.put(ArticleColumns.tidColumn, "1");
		values.put(ArticleColumns.titleColumn, "长文");
		values.put(ArticleColumns.contentColumn, content.toString());
		values.put(ArticleColumns.insertedColumn, 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ArticleColumns.contentUri, values);
		// The image cache is cleared so the far picture has to be loaded rather than shown from
		// memory.
		ImageLoader.getInstance(RuntimeEnvironment.getApplication()).clearCacheAsync();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
				.putExtra("categoryId", "1").putExtra("pos", 0);
		ContentActivity reader = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		TestHost.settle(10);
		ListView list = (ListView) ((ViewGroup) reader.viewPager.findViewById(0)).getChildAt(0);
		int last = list.getAdapter().getCount() - 1;
		assertTrue(last > 127);
		// With a null convertView the adapter inflates the last row directly, a row the ListView
		// would only build after scrolling that far.
		View row = list.getAdapter().getView(last, null, list);
		// The sleep and System.gc give the load time to run and the collector a chance to run
		// before the result is posted. The row must still end up visible.
		Thread.sleep(500);
		System.gc();
		TestHost.settle(5);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_pic).getVisibility());
	}

	/** Panel expand/collapse, day/night re-colour, share, bookmark added then already there, settings. */
	@Test
	public void panelButtonsActOnCurrentArticle() throws Exception {
		ContentActivity reader = openReader();
		View panel = reader.findViewById(R.id.operation);
		reader.findViewById(R.id.btn_expand).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		// The text row is taken before the mode switch, so the colour check is made on the
		// existing view and not on a newly built one.
		TextView text = (TextView) ((ListView) ((ViewGroup) reader.viewPager.findViewById(1)).getChildAt(0))
				.getChildAt(1).findViewById(R.id.tv_text);
		reader.findViewById(R.id.btn_mode).performClick();
		// One press from the default stores 2. The default argument 1 matters only if nothing was
		// written.
		assertEquals(2, reader.getSharedPreferences("theme_mode", Context.MODE_PRIVATE).getInt("mode", 1));
		assertEquals(reader.getResources().getColor(R.color.night_text_color), text.getCurrentTextColor());

		reader.findViewById(R.id.btn_share).performClick();
		// getNextStartedActivity removes the intent from Robolectric's queue, so later calls see
		// only starts made after it.
		Intent share = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("数学课"));

		reader.findViewById(R.id.btn_collect).performClick();
		assertEquals(reader.getString(R.string.add_bookmark_success), ShadowToast.getTextOfLatestToast());
		// The second press adds nothing. The single bookmark row counted below shows that a
		// duplicate is refused.
		reader.findViewById(R.id.btn_collect).performClick();
		assertEquals(reader.getString(R.string.bookmark_exist), ShadowToast.getTextOfLatestToast());
		Cursor bookmarks = reader.getContentResolver().query(BookmarkColumns.contentUri, null, null, null, null);
		assertEquals(1, bookmarks.getCount());
		bookmarks.moveToFirst();
		assertEquals("数学课", bookmarks.getString(bookmarks.getColumnIndex(BookmarkColumns.titleColumn)));
		bookmarks.close();

		reader.findViewById(R.id.btn_preference).performClick();
		assertEquals(PreferenceActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		reader.findViewById(R.id.btn_unexpand).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}
}
