/*
 * Updates a content row as ImageLoader reports on its picture. Progress goes to the row's progress
 * view. On completion the row shows the picture, or the loading image if the drawable is null or
 * the position reference has been cleared. onProgress returns false once the article view is
 * stopped.
 */
package com.daltaren.prettymagazine.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.daltaren.prettymagazine.util.LoadListener;

class ImageLoadListener implements LoadListener {

	final ContentAdapter adapter;
    
    ImageLoadListener(ContentAdapter contentAdapter) {
        adapter = contentAdapter;
    }

	@Override
	public void onImageLoaded(Object obj, Drawable drawable) {
		ViewHolder holder = (ViewHolder) obj;
		// Progress is set to 100 on both success and failure.
		holder.progressView.updateProgress(100, holder.url);
		if (drawable == null || holder.positionRef.get() == null) {
			holder.loadingImage.showLoading();
			holder.progressView.setVisibility(View.GONE);
			return;
		}

		holder.picView.setVisibility(View.VISIBLE);
		holder.loadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean onProgress(Object obj, int progress) {
		ViewHolder holder = (ViewHolder) obj;
		holder.progressView.updateProgress(progress, holder.url);
		return !adapter.articleView.stopped;
	}

}
