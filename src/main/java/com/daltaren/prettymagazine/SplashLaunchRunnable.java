/*
 * Delayed step of the splash screen: it starts MainActivity with the loaded categories and closes
 * the splash activity.
 */
package com.daltaren.prettymagazine;

import android.content.Intent;

class SplashLaunchRunnable implements Runnable {

	final SplashLoadTask task;

	SplashLaunchRunnable(SplashLoadTask splashLoadTask) {
		task = splashLoadTask;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		Intent intent = new Intent(task.activity, MainActivity.class);
		intent.putParcelableArrayListExtra("categories", task.activity.categories);
		task.activity.startActivity(intent);
		// Finishing keeps the splash screen out of the back stack.
		task.activity.finish();
	}
}
