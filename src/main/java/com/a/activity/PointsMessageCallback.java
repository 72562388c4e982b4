package com.a.activity;

import android.os.Handler;
import android.os.Message;

class PointsMessageCallback implements Handler.Callback {
    final RalteTiaDialog dialog;

    PointsMessageCallback(RalteTiaDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Shows the stored coins, or 0 if none are stored, and redraws the rows. Returns false.
     */
    public boolean handleMessage(Message msg) {
        dialog.pointsText.setText("当前积分：" + dialog.prefs.get("coins", 0));
        dialog.adapter.notifyDataSetChanged();
        return false;
    }
}
