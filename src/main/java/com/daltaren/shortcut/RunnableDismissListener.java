/*
 * Adapts a Runnable into a dialog dismiss listener, running it each time the dialog reports
 * dismissal.
 */
package com.daltaren.shortcut;

import android.content.DialogInterface;

class RunnableDismissListener implements DialogInterface.OnDismissListener {

    private final Runnable dismissAction;

    RunnableDismissListener(Runnable dismissAction) {
        this.dismissAction = dismissAction;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null action is accepted, and dismissal then does nothing.
        if (dismissAction != null) {
            dismissAction.run();
        }
    }

}
