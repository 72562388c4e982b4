package com.daltaren.prettymagazine.articlelist;

import android.content.DialogInterface;

/**
 * Dismiss callback passed along with the banner; it does nothing.
 */
class BannerDismissListener implements DialogInterface.OnDismissListener{

	final ArticleListFragment fragment;
	
	BannerDismissListener(ArticleListFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Dismissal needs no handling, so list and placeholders stay as they are.
	 */
	@Override
	public void onDismiss(DialogInterface arg0) {
	}
}
