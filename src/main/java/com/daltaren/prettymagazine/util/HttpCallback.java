package com.daltaren.prettymagazine.util;

/**
 * Gets the outcome of an HttpRequest once, on a pool thread: the body, or HttpRequest.ERROR.
 */
public abstract class HttpCallback {
	protected abstract void onResult(String result);
}
