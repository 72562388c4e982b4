/*
 * Progress and completion callbacks for an image load, keyed by tag.
 */
package com.daltaren.prettymagazine.util;

import android.graphics.drawable.Drawable;

public interface LoadListener {
	boolean onProgress(Object obj, int progress);
	void onImageLoaded(Object obj, Drawable drawable);
}
