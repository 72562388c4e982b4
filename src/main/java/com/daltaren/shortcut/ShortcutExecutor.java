/*
 * Runs downloads on one shared pool of two worker threads. execute wraps the url, file name and
 * callback in a FetchTask, so at most two downloads run at once and later ones wait in the pool's
 * queue.
 */
package com.daltaren.shortcut;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ShortcutExecutor {
	private static ShortcutExecutor instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	private ShortcutExecutor() {
	}

	/**
	 * Being synchronized means the pool is created only once, even if the first calls race.
	 */
	private static synchronized ShortcutExecutor getInstance() {
		if (instance == null) {
			instance = new ShortcutExecutor();
		}
		return instance;
	}

	public static void execute(String url, String fileName, BaseTask callBack) {
		getInstance().submit(url, fileName, callBack);
	}

	private void submit(String url, String fileName, BaseTask callBack) {
		this.executor.submit(new FetchTask(this, url, fileName, callBack));
	}
}
