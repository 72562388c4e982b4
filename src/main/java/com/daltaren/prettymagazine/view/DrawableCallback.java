/*
 * Receives a loaded drawable for an AsyncTouchImageView, keeps it when it is non-null, and posts a
 * SetImageRunnable to the view so the image is applied from the view's message queue. Progress
 * reports always return true here.
 */
package com.daltaren.prettymagazine.view;

import android.graphics.drawable.Drawable;

import com.daltaren.prettymagazine.util.LoadListener;

class DrawableCallback implements LoadListener {

    final AsyncTouchImageView imageView;

    DrawableCallback(AsyncTouchImageView asyncTouchImageView) {
        this.imageView = asyncTouchImageView;
    }

    @Override
	public void onImageLoaded(Object obj, Drawable drawable) {
		if (drawable != null) {
			imageView.drawable = drawable;
		}
		imageView.post(new SetImageRunnable(this));
	}

	@Override
	public boolean onProgress(Object obj, int progress) {
		return true;
	}
}
