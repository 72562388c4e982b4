/*
 * Exercises SearchActivity's keyword search over the provider's articles. It checks that title
 * matches come before content matches, that blank input is ignored, that a result opens the
 * reader, that an empty result shows the placeholder, and that results replace the rows only on
 * the main thread. search types the keyword, presses the button and settles, so the background
 * query and its posted result finish before the asserts run.
 */
package com.daltaren.prettymagazine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaren.prettymagazine.model.Article;
import com.zzapp.lengxiaohua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private static void search(SearchActivity activity, String keyword) throws Exception {
		((EditText) activity.findViewById(R.id.et_keyword)).setText(keyword);
		activity.findViewById(R.id.btn_search).performClick();
		TestHost.settle(5);
	}

	private static String title(ListView list, int row) {
		// getChildAt counts only rows that are laid out, so the row asked for must be on screen.
		return ((TextView) list.getChildAt(row).findViewById(R.id.tv_item_title)).getText().toString();
	}

	/** Title matches, then content matches; a row opens the reader; blank does nothing; no match shows the placeholder. */
	@Test
	public void keywordFindsByTitleAndContent() throws Exception {
		TestHost.startProvider();
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		View nothing = activity.findViewById(R.id.iv_nothing);

		// "到" is in the title of 迟到的理由 and only in the text of 会数数的狗.
		search(activity, "到");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, nothing.getVisibility());
		assertEquals(2, list.getChildCount());
		assertEquals("迟到的理由", title(list, 0));
		assertEquals("会数数的狗", title(list, 1));

		// Counting the dialogs shown before and after the blank search checks that whitespace
		// starts no search dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		search(activity, "  ");
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(2, list.getChildCount());

		list.getChildAt(1).performClick();
		// The intent recorded by the row click is built by hand, since Robolectric runs no started
		// activity.
		ContentActivity reader = Robolectric.buildActivity(ContentActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		TestHost.settle(10);
		assertEquals(1, reader.viewPager.getCurrentItem());
		assertEquals("会数数的狗",
				((TextView) reader.viewPager.findViewById(1).findViewById(R.id.tv_title)).getText().toString());

		search(activity, "zzz");
		assertEquals(View.VISIBLE, nothing.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	/** A second search leaves the shown rows as they are until its results come back on the main thread. */
	@Test
	public void secondSearchChangesRowsOnlyOnTheMainThread() throws Exception {
		TestHost.startProvider();
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		search(activity, "到");
		List<Runnable> background = new ArrayList<Runnable>();
		// Background tasks are collected in the list instead of run, so the test controls when the
		// second query runs.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		search(activity, "狗");
		// Running the query by hand must not touch the adapter. It still holds the two earlier
		// results until the main looper delivers the new ones.
		background.get(0).run();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("会数数的狗", ((Article) list.getAdapter().getItem(1)).title);
		TestHost.settle(1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("会数数的狗", title(list, 0));
	}
}
