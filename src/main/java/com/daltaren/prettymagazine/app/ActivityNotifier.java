/*
 * Wakes threads waiting on a result. When the wifi flag is set, it first shows the confirm dialog
 * on the UI thread instead.
 */
package com.daltaren.prettymagazine.app;

import com.daltaren.prettymagazine.util.MagazineUtils;

class ActivityNotifier implements Notifier {

	final MyActivity activity;

	ActivityNotifier(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void signal(Object result) {
		if (MagazineUtils.getWifiFlag(activity)) {
			activity.runOnUiThread(new ShowDialogTask(this, result));
		} else if (result != null) {
			// notifyAll needs the object's monitor, hence the synchronized block.
			synchronized (result) {
				try {
					result.notifyAll();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
