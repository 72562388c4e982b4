package com.a.activity;

import android.app.ActivityManager;

import com.ads.banner.AdHelper;
import com.a.data.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Background pass over stored download records. A record not yet rewarded whose package is among the
 * last 30 recent tasks gets its coins added and is rewritten with the flag true.
 */
class RecentTasksChecker extends Thread {
    final RalteTiaDialog dialog;

    RecentTasksChecker(RalteTiaDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void run() {
        List<ActivityManager.RecentTaskInfo> info = dialog.activityManager.getRecentTasks(30, ActivityManager.RECENT_WITH_EXCLUDED);
        // One pass at a time, so two focus changes in quick succession cannot pay the same record twice.
        synchronized (RecentTasksChecker.class) {
            ArrayList<AdItem> downloadList = dialog.downloadList = dialog.downloadStore.getAll();
            for(int i = 0; i < downloadList.size(); ++i) {
                AdItem item = downloadList.get(i);
                for(int j = 0; j < info.size(); ++j) {
                    String installedApp = info.get(j).baseIntent.getComponent().getPackageName();
                    if(!item.rewarded && item.packageName.equals(installedApp)) {
                        AdHelper.addCoins(dialog.getContext(), item.coins);
                        dialog.downloadStore.updateRecord(item.url, item.id, item.packageName, item.version,
                                item.extra, item.networkType, item.coins, true, item.state);

                        break;
                    }
                }
            }
        }

        // This runs off the main thread, so the UI refresh goes through the dialog's handler.
        dialog.handler.obtainMessage().sendToTarget();

       
    }
}
