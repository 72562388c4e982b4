package com.daltaren.prettymagazine.view;

import android.widget.AbsListView;

/**
 * Pauses ImageLoader while the article list flings. On any other scroll state it resumes the
 * loader, clears its cancelled flag and sends message 888 to the article view's outside handler if
 * one is bound.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	
	final ArticleView view;
    
    ScrollListener(ArticleView articleView) {
        this.view = articleView;
    }

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			view.imageLoader.setPaused(true);
		} else {
			view.imageLoader.setPaused(false);
			view.imageLoader.setCancelled(false);
			if (view.handler != null) {
				view.handler.sendEmptyMessage(888);
			}
		}
	}

}
