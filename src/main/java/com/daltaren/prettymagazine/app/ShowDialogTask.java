/*
 * Runs on the UI thread. Unless the dialog is suppressed or already showing, it stores the result
 * as the activity's pending result and shows the confirm dialog.
 */
package com.daltaren.prettymagazine.app;

class ShowDialogTask implements Runnable {

    final ActivityNotifier notifier;
    private final Object result;

    ShowDialogTask(ActivityNotifier notifier, Object result) {
        this.notifier = notifier;
        this.result = result;
    }

    @Override
    public void run() {
        if (!DismissFlag.suppressed && !this.notifier.activity.confirmDialog.isShowing()) {
            this.notifier.activity.pendingResult = this.result;
            this.notifier.activity.confirmDialog.show();
        }

    }
}
