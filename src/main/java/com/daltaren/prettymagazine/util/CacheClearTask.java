/*
 * Background task that clears the image loader's memory cache when started with code 0; any other
 * code does nothing.
 */
package com.daltaren.prettymagazine.util;

public class CacheClearTask extends AsyncLoadTask {
	final ImageLoader loader;

	protected CacheClearTask(ImageLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runTask(params);
	}
	
	protected Void runTask(Object... params) {
		switch((Integer) params[0]) {
			case 0:
				loader.clearMemoryCache();
				break;
		}
		return null;
	}
}
