/*
 * Helpers that make Robolectric act enough like a device for these tests: they start the content
 * provider, run the ad server as a class rule, and drive the paused main looper while real threads
 * work. settle mixes real sleep with virtual looper time, so worker threads get wall-clock time
 * and then their posted or delayed messages run.
 */
package com.daltaren.prettymagazine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the device does around the app in tests: starts the provider, lets threads and the main looper run. */
public final class TestHost {

	private TestHost() {
	}

	/** The ad-server stand-in on the port of the app's ad_server_url, for a test class: use as its @ClassRule. */
	public static ExternalResource adServer() {
		return new ExternalResource() {
			private HttpServer server;

			@Override
			protected void before() throws Throwable {
				// The server is started in before and stopped in after, so it holds the port only
				// while the class's tests run.
				server = AdServer.start(8765);
			}

			@Override
			protected void after() {
				server.stop(0);
			}
		};
	}

	/** On a device the content provider starts with the process; Robolectric starts it on demand. */
	public static void startProvider() {
		// Acquiring a client makes Robolectric create the provider. The client is not kept.
		RuntimeEnvironment.getApplication().getContentResolver()
				.acquireContentProviderClient("com.zzapp.lengxiaohua.provider");
	}

	/** Lets background work and the main looper (including delayed messages) run for about rounds * 100 ms. */
	public static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			// Each round sleeps 50 ms of real time for worker threads, then advances the looper
			// 100 ms of virtual time. Fifteen rounds give 1.5 s of virtual time.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Settles until the condition holds, for about 10 s at most, asking it once a round; fails if it never does. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked once before any settling, so one that already holds costs no
		// time. 100 rounds of one settle each make the 10 s limit.
		boolean met = condition.getAsBoolean();
		for (int i = 0; i < 100 && !met; i++) {
			settle(1);
			met = condition.getAsBoolean();
		}
		assertTrue(met);
	}
}
