package com.a.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.a.serv.MyService;

class ShowServiceOnDismiss implements DialogInterface.OnDismissListener {
    final ShortcutActivity activity;

    ShowServiceOnDismiss(ShortcutActivity activity) {
        this.activity = activity;
    }

    /**
     * When the coin prompt closes, this starts MyService with "showView" set and then finishes the
     * activity.
     */
    public void onDismiss(DialogInterface dialog) {
        Intent intent = new Intent(activity, MyService.class);
        intent.putExtra("showView", true);

        activity.startService(intent);

        activity.finishAction.run();
    }
}
