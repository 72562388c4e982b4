package com.daltaren.prettymagazine.view;

/**
 * Runnable wrapper for invalidate(), so a redraw can be posted.
 */
class ProgressRedrawTask implements Runnable {
	final MyProgressView view;
	
	ProgressRedrawTask(MyProgressView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.invalidate();
	}
}
