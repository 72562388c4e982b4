package com.ads.banner;

/**
 * This class represents Message Runnable tasks.
 * 
 */
class MessageRunnable implements Runnable {
	
	/**
	 * Posts message 1 to the shared handler of the ad helper
	 */
	@Override
	public void run() {
		// The handler is read at run time, so it must be set before this task runs.
		AdHelper.eyeHandler.obtainMessage(1).sendToTarget();
	}
}
