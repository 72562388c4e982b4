package com.a.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RalteTiaDialog dialog;

    CancelClickListener(RalteTiaDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Tapping the top layout cancels the dialog.
     */
    public void onClick(View v) {
        dialog.cancel();
    }
}
