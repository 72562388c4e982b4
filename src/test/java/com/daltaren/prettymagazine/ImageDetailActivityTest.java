/*
 * Opens ImageDetailActivity from a picture tap in the reader and checks which pictures it holds,
 * how its arrows show, and the three outcomes of saving. openGallery reuses
 * ContentActivityTest.openReader, clicks the picture view in a given list row, and builds the
 * gallery from the intent the reader recorded. What the gallery shows therefore depends on the
 * article at index 1 of category "1".
 */
package com.daltaren.prettymagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daltaren.prettymagazine.provider.ArticleColumns;
import com.daltaren.prettymagazine.util.MagazineUtils;
import com.zzapp.lengxiaohua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

	/** Taps the article picture in list row {@code row} of the reader's page and opens the gallery it starts. */
	private static ImageDetailActivity openGallery(ContentActivity reader, int row) throws Exception {
		ListView list = (ListView) ((ViewGroup) reader.viewPager.findViewById(1)).getChildAt(0);
		list.getChildAt(row).findViewById(R.id.iv_pic).performClick();
		// Robolectric records started activities without running them, so the recorded intent is
		// built here by hand.
		ImageDetailActivity gallery = Robolectric.buildActivity(ImageDetailActivity.class,
				shadowOf(reader).getNextStartedActivity()).setup().get();
		TestHost.settle(10);
		return gallery;
	}

	/** A tap on the article picture opens it; save picture: saved, then already there, then failed. */
	@Test
	public void pictureOpensAndSaves() throws Exception {
		ImageDetailActivity gallery = openGallery(ContentActivityTest.openReader(), 2);
		// The article holds only one picture, which is why both arrows are expected to be hidden.
		assertEquals(1, gallery.items.size());
		assertEquals("images/pic1.png", gallery.items.get(0).url);
		assertNotNull(gallery.views.get(0).getImageView().getDrawable());
		assertEquals(View.GONE, gallery.findViewById(R.id.btn_left).getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id.btn_right).getVisibility());

		View save = gallery.findViewById(R.id.btn_center);
		save.performClick();
		// The expected path is the cache file for the picture URL. The success toast formats it
		// into its message.
		String saved = MagazineUtils.getCacheFileByName(gallery, "images/pic1.png").getAbsolutePath();
		assertEquals(gallery.getString(R.string.save_pic_success, saved), ShadowToast.getTextOfLatestToast());
		// Saving again finds the file already in place and reports that it exists.
		save.performClick();
		assertEquals(gallery.getString(R.string.the_pic_exist), ShadowToast.getTextOfLatestToast());
		// The picture was moved out of the cache, so once the saved copy is gone there is nothing to save.
		assertTrue(MagazineUtils.getCacheFileByName(gallery, "images/pic1.png").delete());
		save.performClick();
		// The failure toast still formats in the path it tried.
		assertEquals(gallery.getString(R.string.save_pic_fail, saved), ShadowToast.getTextOfLatestToast());
	}

	/** Pictures are numbered apart from video, so a picture after a video opens at its own index; arrows page. */
	@Test
	public void pictureAfterVideoOpensAtItsIndex() throws Exception {
		TestHost.startProvider();
		ContentValues values = new ContentValues();
		// This replaces the content of article 102 with a video followed by two pictures. The test
		// depends on 102 being the article the reader shows at index 1.
		values.put(ArticleColumns.contentColumn,
				"<p>A</p><video src=\"v.mp4\"></video><img src=\"images/pic2.png\"/><img src=\"images/pic3.png\"/>");
		RuntimeEnvironment.getApplication().getContentResolver().update(ArticleColumns.contentUri, values,
				ArticleColumns.noColumn + "=?", new String[] {"102"});
		// rows: header, text, video, picture 0, picture 1
		ImageDetailActivity gallery = openGallery(ContentActivityTest.openReader(), 3);
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
		// Although the picture sits in list row 3, the gallery opens at index 0 because the video
		// row is not counted.
		assertEquals(0, pager.getCurrentItem());
		assertEquals("images/pic2.png", gallery.items.get(0).url);
		assertEquals(View.GONE, gallery.findViewById(R.id.btn_left).getVisibility());
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.btn_right).getVisibility());

		gallery.findViewById(R.id.btn_right).performClick();
		TestHost.settle(5);
		assertEquals(1, pager.getCurrentItem());
		// After paging to index 1 the second picture has a drawable, and the arrows switch because
		// this is the last item.
		assertNotNull(gallery.views.get(1).getImageView().getDrawable());
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.btn_left).getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id.btn_right).getVisibility());
	}
}
