/*
 * When the activity sits at page 0, calls the page-change listener's onPageSelected(0) directly so
 * that the first page is bound.
 */
package com.daltaren.prettymagazine;

class CheckFirstPage implements Runnable {
	
	final ContentActivity activity;
	
	CheckFirstPage(ContentActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		if (activity.position == 0) {
			activity.pageChangeListener.onPageSelected(0);
		}
	}
}
