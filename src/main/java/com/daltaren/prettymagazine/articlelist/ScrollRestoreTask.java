/*
 * Restores the saved scrollPosition when the view is rebuilt with articles already loaded, then
 * clears pendingScroll.
 */
package com.daltaren.prettymagazine.articlelist;

class ScrollRestoreTask implements Runnable {
	
	final ArticleListFragment fragment;
	
	ScrollRestoreTask(ArticleListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.listView.setSelection(fragment.scrollPosition);
		fragment.pendingScroll = false;
	}
}
