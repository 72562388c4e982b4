/*
 * Robolectric test of the bookmark screen: rows are inserted through the content provider that
 * TestHost starts, then the activity's list, the reader it opens and its delete buttons are
 * checked against both the views and a fresh provider query.
 */
package com.daltaren.prettymagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daltaren.prettymagazine.provider.BookmarkColumns;
import com.zzapp.lengxiaohua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

	/**
	 * Inserts one bookmark row through the application's content resolver; the date decides the
	 * list order.
	 */
	private static void bookmark(String no, String tid, String title, long date) {
		ContentValues values = new ContentValues();
		values.put(BookmarkColumns.noColumn, no);
		values.put(BookmarkColumns.tidColumn, tid);
		values.put(BookmarkColumns.titleColumn, title);
		values.put(BookmarkColumns.dateColumn, date);
		RuntimeEnvironment.getApplication().getContentResolver().insert(BookmarkColumns.contentUri, values);
	}

	/**
	 * Counts every bookmark row straight from the provider, apart from the list's adapter.
	 */
	private static int bookmarkCount(CollectionActivity activity) {
		Cursor cursor = activity.getContentResolver().query(BookmarkColumns.contentUri, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** Bookmarks newest first; a row opens the reader on it; delete one; delete all after confirming; empty state. */
	@Test
	public void listOpenDeleteOneDeleteAll() throws Exception {
		TestHost.startProvider();
		// Dates 1000, 2000 and 1500, newest first, give the order 102, 303, 201, so row 0 is the
		// one dated 2000.
		bookmark("201", "2", "企鹅的烦恼", 1000);
		bookmark("102", "1", "数学课", 2000);
		bookmark("303", "3", "电梯", 1500);
		CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		ListView list = activity.listView;
		// Three child views means all three rows were laid out.
		assertEquals(3, list.getChildCount());
		View first = list.getChildAt(0);
		assertEquals("数学课", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

		// The started intent feeds a real ContentActivity, whose pager opens at item 1 showing the
		// tapped bookmark's title.
		list.performItemClick(first, 0, 0);
		ContentActivity reader = Robolectric.buildActivity(ContentActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		TestHost.settle(10);
		assertEquals(1, reader.viewPager.getCurrentItem());
		assertEquals("数学课", ((TextView) reader.viewPager.findViewById(1).findViewById(R.id.tv_title)).getText().toString());

		// Deleting the first row removes it from both the provider and the adapter.
		first.findViewById(R.id.btn_delete).performClick();
		TestHost.settle(2);
		assertEquals(2, bookmarkCount(activity));
		assertEquals(2, list.getAdapter().getCount());

		// Delete-all first shows a confirm dialog and deletes nothing until its positive button is
		// pressed.
		activity.findViewById(R.id.btn_delete_all).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertEquals(2, bookmarkCount(activity));
		confirm.findViewById(R.id.positiveButton).performClick();
		TestHost.settle(2);
		assertEquals(0, bookmarkCount(activity));
		// With no rows left, the empty image shows, the list hides, and the delete-all button
		// becomes a back button that finishes the activity.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_nothing).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		Button button = (Button) activity.findViewById(R.id.btn_delete_all);
		assertEquals(activity.getString(R.string.back), button.getText().toString());
		button.performClick();
		assertTrue(activity.isFinishing());
	}
}
