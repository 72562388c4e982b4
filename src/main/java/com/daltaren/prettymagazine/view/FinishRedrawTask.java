package com.daltaren.prettymagazine.view;

/**
 * Runnable wrapper for invalidate(), so a redraw can be posted.
 */
class FinishRedrawTask implements Runnable {
	final MyProgressView view;
	
	FinishRedrawTask(MyProgressView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.invalidate();
	}
}
