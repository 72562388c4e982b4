/*
 * Marks every ad record whose package matches the newly installed one as state 4 through
 * AdStateChecker, then broadcasts each changed item so an open wall can update its row.
 */
package com.raltetia.data;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.a.data.AdItem;
import com.a.data.AdStateChecker;
import com.a.receiver.StateChangeReceiver;

/**
 * An app was installed: its wall records get state 4 (run), and the wall is told.
 */
public class PackageAddedHandler {
    public void handle(Context context, PackageInfo info) {
        AdStateChecker store = new AdStateChecker(context);
        for (AdItem item : store.getAll()) {
            // Every record of that package matches, whatever its version, not only the first one
            // found.
            if (info.packageName.equals(item.packageName)) {
                store.updateStateByApp(item.packageName, item.version, 4);
                StateChangeReceiver.broadcastState(context, StateChangeReceiver.withState(item, 4));
            }
        }
    }
}
