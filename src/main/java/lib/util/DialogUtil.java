/*
 * Sets the activity as the dialog's owner, so getOwnerActivity returns it later.
 */
package lib.util;

import android.app.Activity;
import android.app.Dialog;

/**
 * Ties a dialog to the activity that shows it.
 */
public class DialogUtil {
    public static void attach(Activity activity, Dialog dialog) {
        dialog.setOwnerActivity(activity);
    }
}
