/*
 * Triggers one banner step. The message is handled after run returns, so rendering uses the index
 * already advanced and wrapped.
 */
package com.ads.banner;

class AdRotateTask implements Runnable {
    final AdBannerController owner;

    AdRotateTask(AdBannerController owner) {
        this.owner = owner;
    }

    public void run() {
        owner.handler.obtainMessage().sendToTarget();
        owner.index++;
        if (owner.index >= owner.ads.size()) {
            owner.index = 0;
        }
    }
}
