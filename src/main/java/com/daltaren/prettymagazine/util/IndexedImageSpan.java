/*
 * Image span created without a drawable, holding its source and a public index.
 */
package com.daltaren.prettymagazine.util;

import android.text.style.ImageSpan;

public class IndexedImageSpan extends ImageSpan {
	public int index;
	
	public IndexedImageSpan(String source, int index) {
		super(null, source);
		this.index = index;
	}
}
