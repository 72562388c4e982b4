package com.daltaren.prettymagazine.service;

class ProgressUpdater implements Runnable {
	private final Object[] args;
	final ServiceDownloadCallback outer;
	
	ProgressUpdater(ServiceDownloadCallback outer, Object[] params){
		this.outer = outer;
		this.args = params;
	}

	@Override
	public void run() {
		outer.service.updateProgress((Integer)args[0], (String)args[1], (String)args[2]);
	}

}
