package com.raltetia.data;

import android.content.Context;

import com.a.data.AdItem;
import com.a.data.AdStateChecker;
import com.a.receiver.StateChangeReceiver;

import util.io.DownloadPaths;

/**
 * An app was removed: its wall records go back to state 3 (install) while the APK is still
 * there, else to 0 (download), and the wall is told.
 */
public class AdRemovedHandler {
    public void handle(Context context, String packageName) {
        AdStateChecker store = new AdStateChecker(context);
        for (AdItem item : store.getAll()) {
            if (packageName.equals(item.packageName)) {
                int state = DownloadPaths.fileOf(item.url).exists() ? 3 : 0;
                store.updateStateByApp(item.packageName, item.version, state);
                StateChangeReceiver.broadcastState(context, StateChangeReceiver.withState(item, state));
            }
        }
    }
}
