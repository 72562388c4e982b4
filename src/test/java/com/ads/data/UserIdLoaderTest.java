package com.ads.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.data.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** The ad-list parsers give an empty list, never null, on a bad reply (their callers have no catch). */
@RunWith(RobolectricTestRunner.class)
public class UserIdLoaderTest {

	private static InputStream reply(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	@Test
	public void parsersGiveAnEmptyListOnNullOrBadReplies() {
		AdItem.dateline = 0;
		for (String bad : new String[] { "", "<html>502</html>", "[]", "{\"list\": [{\"id\": 1}]}" }) {
			assertTrue(bad, UserIdLoader.parseRalteTia(reply(bad)).isEmpty());
			assertTrue(bad, UserIdLoader.parseAnnouncements(reply(bad.replace("[]", "{}"))).isEmpty());
		}
		assertTrue(UserIdLoader.parseRalteTia(null).isEmpty());
		assertTrue(UserIdLoader.parseAnnouncements(null).isEmpty());
		assertTrue(UserIdLoader.parseAnnouncements(reply("[{\"id\": 1}]")).isEmpty());
		assertEquals(0, AdItem.dateline);
	}
}
