/*
 * Selects a list position that onActivityResult has already shifted past placeholder rows, and is
 * posted to the list's queue.
 */
package com.daltaren.prettymagazine.articlelist;

class PositionScrollTask implements Runnable {
	private final int position;
	
	final ArticleListFragment fragment;
	
	PositionScrollTask(ArticleListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}
	
	@Override
	public void run() {
		fragment.listView.setSelection(position);
	}
}
