package com.daltaren.prettymagazine.util;

/**
 * The size of the drawable memory cache, as a share of the heap.
 */
public class MemoryCache {
	int maxSize;

	public void setSizePercent(float percent) {
		maxSize = Math.round(percent * Runtime.getRuntime().maxMemory());
	}
}
