/*
 * Makes PicBannerView available in this package with its two XML-inflation constructors and no
 * behavior of its own.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.util.AttributeSet;

import com.daltaren.shortcut.PicBannerView;

public class MyView extends PicBannerView {

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
