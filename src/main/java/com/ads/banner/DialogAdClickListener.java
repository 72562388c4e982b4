/*
 * Install button of the eye-protection dialog: closes the dialog, then starts AdClickHandler for
 * the ad drawn in showEyeProtectDialog.
 */
package com.ads.banner;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.a.control.AdClickHandler;
import com.a.data.AdItem;

class DialogAdClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;
    private final AdItem item;

    DialogAdClickListener(Dialog dialog, Activity activity, AdItem item) {
        this.dialog = dialog;
        this.activity = activity;
        this.item = item;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        AdClickHandler.get(this.activity, this.item, false).start();
    }
}
