package com.ads.banner;

/**
 * This class represents the invoking of an interface method.
 * 
 */
public interface CompletionCallback {
	/**
	 * Signals completion only; no result or error is passed.
	 */
	void onComplete();
}
