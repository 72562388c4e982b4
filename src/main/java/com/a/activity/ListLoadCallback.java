package com.a.activity;

import android.os.Handler;
import android.os.Message;

import com.a.download.DownloadAdapter;

import java.util.ArrayList;

class ListLoadCallback implements Handler.Callback {
    final RalteTiaDialog dialog;

    ListLoadCallback(RalteTiaDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Applies a loaded list with a new adapter, because the previous adapter still holds the old
     * list.
     */
    public boolean handleMessage(Message msg) {
        dialog.items = (ArrayList) msg.obj;
        dialog.adapter = new DownloadAdapter(dialog.getContext(), dialog.listView, dialog.items, dialog.wifiOnly);
        dialog.listView.setAdapter(dialog.adapter);
        return false;
    }
}
