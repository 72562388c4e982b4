/*
 * Deletes the external cache directory off the UI thread, then posts a CacheClearedNotifier
 * carrying the counted byte total back to the activity's UI thread.
 */
package com.daltaren.prettymagazine;

import com.daltaren.prettymagazine.util.MagazineUtils;

/**
 * 清除缓存任务
 *
 */
class CacheClearThread extends Thread {

	final PreferenceActivity activity;
	
	CacheClearThread(PreferenceActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		final long cacheSize = MagazineUtils.deleteAndCountBytes(MagazineUtils.getExternalCacheDir(activity));
		activity.runOnUiThread(new CacheClearedNotifier(this, cacheSize));
	}
}
