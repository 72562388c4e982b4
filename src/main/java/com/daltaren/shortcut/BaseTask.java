package com.daltaren.shortcut;

import java.io.File;

/**
 * Callback of one download run by ShortcutExecutor: onComplete gets the saved file, onFailure
 * runs when the download fails. Both do nothing by default.
 */
abstract class BaseTask {
	void onComplete(File file) {
	}

	void onFailure() {
	}
}
