package com.daltaren.prettymagazine.service;

/**
 * Unpacks a progress event's arguments, in the order Integer progress, String percent, String
 * total, and passes them to the service's updateProgress on the calling thread.
 */
class ProgressUpdater implements Runnable {
	private final Object[] args;
	final ServiceDownloadCallback callback;
	
	ProgressUpdater(ServiceDownloadCallback callback, Object[] params){
		this.callback = callback;
		this.args = params;
	}

	@Override
	public void run() {
		callback.service.updateProgress((Integer)args[0], (String)args[1], (String)args[2]);
	}

}
