package com.a.activity;

/**
 * Closes the activity once ShortcutHelper or the dismiss listener is done.
 */
class FinishRunnable implements Runnable {
    final ShortcutActivity activity;

    FinishRunnable(ShortcutActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }
}
