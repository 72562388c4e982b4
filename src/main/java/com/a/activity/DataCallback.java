package com.a.activity;

import android.os.Handler;
import android.os.Message;

import com.ads.banner.AdListListener;

import java.util.ArrayList;

class DataCallback implements AdListListener {
    final RalteTiaDialog dialog;
    private final Handler handler;

    DataCallback(RalteTiaDialog dialog, Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    /**
     * Each list goes through the handler so it is applied on the dialog's thread, whichever thread
     * calls. First loads and later updates are treated alike.
     */
    @Override
    public void onListLoaded(ArrayList list) {
        Message msg = handler.obtainMessage();
        msg.obj = list;
        msg.sendToTarget();
    }

    @Override
    public void onListUpdated(ArrayList list) {
        Message msg = handler.obtainMessage();
        msg.obj = list;
        msg.sendToTarget();
    }
}
