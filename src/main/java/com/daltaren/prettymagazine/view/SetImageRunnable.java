/*
 * Runs on the view's queue after a load. On Honeycomb and later it sets the stored drawable only
 * when that drawable has a callback, then shows the image in every case.
 */
package com.daltaren.prettymagazine.view;

import android.os.Build;

class SetImageRunnable implements Runnable {

    final DrawableCallback callback;

    SetImageRunnable(DrawableCallback drawableCallback) {
        this.callback = drawableCallback;
    }

    @Override
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (callback.imageView.drawable != null && callback.imageView.drawable.getCallback() != null) {
				callback.imageView.imageView.setImageDrawable(callback.imageView.drawable);
			}
		}

		callback.imageView.showImage();
	}

}
