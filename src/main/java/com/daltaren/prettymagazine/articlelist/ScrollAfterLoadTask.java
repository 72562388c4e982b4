/*
 * After the first load, selects the saved scrollPosition and clears pendingScroll so the restore
 * happens once.
 */
package com.daltaren.prettymagazine.articlelist;

class ScrollAfterLoadTask implements Runnable {
	
	final LoadArticlesTask task;
	
	ScrollAfterLoadTask(LoadArticlesTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.fragment.listView.setSelection(task.fragment.scrollPosition);
		task.fragment.pendingScroll = false;
	}
}
