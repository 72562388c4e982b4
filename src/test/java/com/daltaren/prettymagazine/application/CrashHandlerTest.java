/*
 * Starts a thread that throws, then polls the application's Log/log.txt until it contains the
 * message, relying on the uncaught-exception handler the application installs under Robolectric.
 * The log is expected to begin with a dashed separator, followed by the exception's class and
 * message.
 */
package com.daltaren.prettymagazine.application;

import static org.junit.Assert.assertTrue;

import com.daltaren.prettymagazine.TestHost;
import com.daltaren.prettymagazine.util.MagazineUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Crash log: the application's handler writes an uncaught exception to Log/log.txt. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void uncaughtExceptionIsLogged() throws Exception {
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		// join returns once the thread has died, but the handler may write the file later, which
		// is why the loop below polls.
		crashing.join();
		File log = new File(MagazineUtils.getSubDirectory(RuntimeEnvironment.getApplication(), "Log"), "log.txt");
		String text = "";
		// At most 50 rounds of settle(1); the loop stops early once "boom" is read, and a missing
		// file counts as empty text.
		for (int i = 0; i < 50 && !text.contains("boom"); i++) {
			TestHost.settle(1);
			text = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
		}
		assertTrue(text.startsWith("----------"));
		assertTrue(text.contains("IllegalStateException: boom"));
	}
}
