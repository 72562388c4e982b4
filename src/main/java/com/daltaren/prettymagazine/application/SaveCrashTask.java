/*
 * Thread that writes the crash log and then calls TaskQueue.runAll, where each created activity
 * queued a FinishTask.
 */
package com.daltaren.prettymagazine.application;

import com.daltaren.prettymagazine.util.TaskQueue;

class SaveCrashTask extends Thread {

	final CrashHandler handler;
	private final Throwable throwable;

	SaveCrashTask(CrashHandler handler, Throwable throwable) {
		this.handler = handler;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		handler.saveCrashLog(throwable);
		
		TaskQueue.runAll();
	}
}
