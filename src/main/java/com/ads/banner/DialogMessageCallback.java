/*
 * Shows the eye-protection dialog over AdHelper.currentActivity for messages whose what is 1 and
 * ignores all others.
 */
package com.ads.banner;

import android.os.Handler;
import android.os.Message;

class DialogMessageCallback implements Handler.Callback {
    DialogMessageCallback() {
    }

    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                AdHelper.showEyeProtectDialog(AdHelper.currentActivity);
                break;
        }
        return false;
    }
}
