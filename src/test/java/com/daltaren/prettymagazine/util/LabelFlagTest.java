/*
 * Checks MagazineUtils.isLabelEnabled against the "label" SharedPreferences. When the config
 * yields no value it answers false and writes no "label" key, and a stored int of 2 afterwards
 * makes it true.
 */
package com.daltaren.prettymagazine.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** isLabelEnabled: an unreadable config value gives false and stores nothing. */
@RunWith(RobolectricTestRunner.class)
public class LabelFlagTest {

	@Test
	public void unreadableConfigGivesFalseStoredValueRules() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences label = app.getSharedPreferences("label", Context.MODE_PRIVATE);
		// The shipped magazine.xml cannot be read while its tag names are hidden.
		assertFalse(MagazineUtils.isLabelEnabled(app));
		// No "label" key is written, so a value stored later decides, as the next lines show.
		assertFalse(label.contains("label"));
		// commit writes at once, so the next call reads the stored 2 and answers true.
		label.edit().putInt("label", 2).commit();
		assertTrue(MagazineUtils.isLabelEnabled(app));
	}
}
