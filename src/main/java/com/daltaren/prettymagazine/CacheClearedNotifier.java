/*
 * Runs on the UI thread after CacheClearThread finishes. It first cancels the activity's progress
 * dialog if one exists and is showing, then shows a long toast with the freed size formatted by
 * MagazineUtils.formatFileSize.
 */
package com.daltaren.prettymagazine;

import android.widget.Toast;

import com.daltaren.prettymagazine.util.MagazineUtils;
import com.zzapp.lengxiaohua.R;

/**
 * 清除缓存完毕后的提示信息
 *
 */
class CacheClearedNotifier implements Runnable {
	
	final CacheClearThread task;
	
	private final long cacheSize;
	
	CacheClearedNotifier(CacheClearThread task, long cacheSize) {
		this.task = task;
		this.cacheSize = cacheSize;
	}
	
	public void run() {
		if (task.activity.progressDialog != null && task.activity.progressDialog.isShowing()) {
			task.activity.progressDialog.cancel();
		}
		Toast.makeText(task.activity, task.activity.getString(
				R.string.clear_cache_complete, 
				MagazineUtils.formatFileSize(cacheSize)), 
				Toast.LENGTH_LONG).show();
	}
}
