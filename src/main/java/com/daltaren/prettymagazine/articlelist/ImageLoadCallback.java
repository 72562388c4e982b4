/*
 * Receives image-load results for one article row, where data is the ViewHolder that
 * ArticleAdapter.getView passed to imageLoader.display.
 */
package com.daltaren.prettymagazine.articlelist;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.daltaren.prettymagazine.util.LoadListener;

class ImageLoadCallback implements LoadListener {

	final ArticleAdapter adapter;
	
	ImageLoadCallback(ArticleAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onImageLoaded(Object data, Drawable drawable) {
		// A null drawable counts as a failed load: the loading image shows its loading state and
		// the progress view hides, while a loaded drawable replaces the whole loading area.
		if(drawable == null) {
			((ViewHolder)data).loadingImage.showLoading();
			((ViewHolder)data).progressView.setVisibility(View.GONE);
		} else {
			((ViewHolder)data).loadingView.setVisibility(View.GONE);
			((ViewHolder)data).labelImage.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onProgress(Object data, int progress) {
		return true;
	}
}
