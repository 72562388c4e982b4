/*
 * Closes the given dialog on click and leaves every stored preference unchanged.
 */
package com.ads.banner;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
