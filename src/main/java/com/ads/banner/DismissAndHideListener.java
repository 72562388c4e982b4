/*
 * Closes the eye-protection dialog and turns its prompt off, so later eye-protect timers show
 * nothing until onAppStart turns it back on.
 */
package com.ads.banner;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class DismissAndHideListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;

    DismissAndHideListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        AdHelper.setEyeProtectPrompt(this.activity, false);
    }
}
