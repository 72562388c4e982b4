package com.daltaren.shortcut;

/**
 * Runs one download on the executor. key is the URL and value is the file name passed to
 * downloadFile.
 */
class FetchTask implements Runnable {
	final ShortcutExecutor owner;
	private String key;
	private String value;
	private BaseTask callback;

	FetchTask(ShortcutExecutor owner, String key, String value, BaseTask callback) {
		this.owner = owner;
		this.key = key;
		this.value = value;
		this.callback = callback;
	}

	public void run() {
		ShortcutUtils.downloadFile(this.key, this.value, this.callback);
	}
}
