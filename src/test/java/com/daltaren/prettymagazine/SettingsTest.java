/*
 * Checks PreferenceActivity: the Wi-Fi and join switches, sharing, the font-size buttons as seen
 * by an open reader, clearing the cache with a toast of the size, and the version check and
 * feedback requests ending in failure. The font test opens the reader first through
 * ContentActivityTest.openReader. The request tests wait on dialogs and toasts because the
 * requests finish on other threads.
 */
package com.daltaren.prettymagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltaren.prettymagazine.util.MagazineUtils;
import com.zzapp.lengxiaohua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings screen and its manual update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private PreferenceActivity open() {
		return Robolectric.buildActivity(PreferenceActivity.class).setup().get();
	}

	private static String message(Dialog dialog) {
		// The dialogs use their own layout, so the text is read from the view with id message.
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void flagsFontSizeAndShare() throws Exception {
		ContentActivity reader = ContentActivityTest.openReader();

		PreferenceActivity settings = open();
		// One click on each item sets Wi-Fi to true and join to false.
		settings.findViewById(R.id.wifi_item).performClick();
		settings.findViewById(R.id.join_item).performClick();
		assertTrue(MagazineUtils.getWifiFlag(settings));
		assertFalse(MagazineUtils.getJoinFlag(settings));

		settings.findViewById(R.id.share_item).performClick();
		Intent share = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(settings.getString(R.string.setting_share_content, settings.getString(R.string.magazine_name),
				settings.getString(R.string.share_url)), share.getStringExtra(Intent.EXTRA_TEXT));

		// Two presses of btn_up raise the font size. The reader, still open behind settings, is
		// expected to use 20 sp after settings closes.
		settings.findViewById(R.id.btn_up).performClick();
		settings.findViewById(R.id.btn_up).performClick();
		settings.findViewById(R.id.btn_back).performClick();
		assertTrue(settings.isFinishing());
		// Settling lets the reader apply the new size after settings finishes.
		TestHost.settle(15);
		TextView text = (TextView) reader.findViewById(R.id.tv_text);
		// The size is compared in pixels: 20 sp converted with the reader's display metrics,
		// within 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				reader.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);
	}

	@Test
	public void clearCacheToastsTheSize() throws Exception {
		PreferenceActivity settings = open();
		File dir = new File(MagazineUtils.getExternalCacheDir(settings), "sub");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "a"))) {
			// 3072 bytes divided by 1024 is 3.0, the number in the expected toast, so the size is
			// reported in kilobytes with one decimal.
			out.write(new byte[3072]);
		}
		settings.findViewById(R.id.cache_item).performClick();
		TestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(settings.getString(R.string.clear_cache_complete, "3.0"), ShadowToast.getTextOfLatestToast());
		// The sub folder itself must be removed, not only the file inside it.
		assertFalse(dir.exists());
		assertFalse(settings.progressDialog.isShowing());
	}

	@Test
	public void checkVersionShowsErrorThenClosesProgress() throws Exception {
		PreferenceActivity settings = open();
		settings.findViewById(R.id.check_version_item).performClick();
		// Right after the click the progress dialog is the latest dialog. The wait below ends once
		// another dialog takes its place.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != progress);
		// One more round lets the progress dialog's dismissal run before its state is checked.
		TestHost.settle(1);
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals(settings.getString(R.string.check_nw_version_error), message(error));
		assertTrue(error.isShowing());
		assertFalse(progress.isShowing());
	}

	@Test
	public void feedbackErrorShowsFailure() throws Exception {
		PreferenceActivity settings = open();
		settings.findViewById(R.id.idea_feedback_item).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The edit box is the first child of the first child of the content view, so this lookup
		// follows the dialog's layout.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.content)).getChildAt(0);
		((EditText) scroll.getChildAt(0)).setText("more jokes");
		dialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(settings.progressDialog.isShowing());
		// The feedback URL is hidden (empty), so the request ends in HttpRequest.ERROR.
		TestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(settings.getString(R.string.feedback_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(settings.progressDialog.isShowing());
	}
}
