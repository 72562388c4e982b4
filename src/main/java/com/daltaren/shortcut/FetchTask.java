package com.daltaren.shortcut;

/**
 * Runs one download on the executor: url is saved to the file named fileName.
 */
class FetchTask implements Runnable {
	final ShortcutExecutor owner;
	private String url;
	private String fileName;
	private BaseTask callback;

	FetchTask(ShortcutExecutor owner, String url, String fileName, BaseTask callback) {
		this.owner = owner;
		this.url = url;
		this.fileName = fileName;
		this.callback = callback;
	}

	public void run() {
		ShortcutUtils.downloadFile(this.url, this.fileName, this.callback);
	}
}
