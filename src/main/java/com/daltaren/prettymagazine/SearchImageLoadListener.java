/*
 * Updates a search row's holder when its thumbnail finishes loading or fails.
 */
package com.daltaren.prettymagazine;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.daltaren.prettymagazine.util.LoadListener;

class SearchImageLoadListener implements LoadListener {

	final SearchAdapter adapter;

	SearchImageLoadListener(SearchAdapter searchAdapter) {
		adapter = searchAdapter;
	}

	@Override
	public void onImageLoaded(Object holder, Drawable drawable) {
		// A null drawable means no image: the loading icon shows its loading state and the
		// progress view hides. Otherwise the overlay hides and the thumbnail shows.
		if (drawable == null) {
			((SearchItemHolder) holder).loadingIcon.showLoading();
			((SearchItemHolder) holder).progressView.setVisibility(View.GONE);
		} else {
			((SearchItemHolder) holder).loadingView.setVisibility(View.GONE);
			((SearchItemHolder) holder).labelIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onProgress(Object obj, int progress) {
		// Returns true for every progress call and changes nothing.
		return true;
	}
}
