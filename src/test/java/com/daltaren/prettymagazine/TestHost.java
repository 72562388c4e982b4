package com.daltaren.prettymagazine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the device does around the app in tests: starts the provider, lets threads and the main looper run. */
public final class TestHost {

	private TestHost() {
	}

	/** On a device the content provider starts with the process; Robolectric starts it on demand. */
	public static void startProvider() {
		RuntimeEnvironment.getApplication().getContentResolver()
				.acquireContentProviderClient("com.zzapp.lengxiaohua.provider");
	}

	/** Lets background work and the main looper (including delayed messages) run for about rounds * 100 ms. */
	public static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
