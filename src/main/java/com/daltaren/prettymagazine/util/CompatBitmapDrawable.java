package com.daltaren.prettymagazine.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The BitmapDrawable that MagazineUtils.toDrawable hands out below API 11.
 */
public class CompatBitmapDrawable extends BitmapDrawable {

	public CompatBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
