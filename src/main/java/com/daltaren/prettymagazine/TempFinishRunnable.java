/*
 * Runnable that finishes the given TempActivity.
 */
package com.daltaren.prettymagazine;

class TempFinishRunnable implements Runnable {

	final TempActivity activity;

	TempFinishRunnable(TempActivity tempActivity) {
		activity = tempActivity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
