package com.daltaren.prettymagazine.view;

/**
 * Posted so that fitToView() runs on the inner imageView from the view's queue.
 */
class RefreshRunnable implements Runnable {

    final AsyncTouchImageView view;

    RefreshRunnable(AsyncTouchImageView asyncTouchImageView) {
        this.view = asyncTouchImageView;
    }

    @Override
	public void run() {
		view.imageView.fitToView();
	}
}
