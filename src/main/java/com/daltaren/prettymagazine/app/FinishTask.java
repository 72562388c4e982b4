/*
 * Runnable that makes its activity leave through exitApp when run.
 */
package com.daltaren.prettymagazine.app;

class FinishTask implements Runnable {

    final MyActivity activity;

    FinishTask(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.exitApp();
    }
}
