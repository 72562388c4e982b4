/*
 * Moves ContentActivity's ViewPager to the activity's stored position with a smooth scroll.
 */
package com.daltaren.prettymagazine;

class ScrollToCurrentPage implements Runnable {

	final ContentActivity activity;
	
	ScrollToCurrentPage(ContentActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.viewPager.setCurrentItem(activity.position, true);
	}
}
