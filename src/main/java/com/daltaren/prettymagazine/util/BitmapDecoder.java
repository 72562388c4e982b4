/*
 * Decodes bitmaps from files or streams. File decoding reads only the bounds first to pick a
 * power-of-two sample size, then decodes the pixels, and decodeForDisplay may rescale the result
 * for a display mode.
 */
package com.daltaren.prettymagazine.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the bitmaps of the app and of its ad and shortcut views. The file decoders return null
 * when the file does not decode.
 */
public class BitmapDecoder {

	/**
	 * Halves the size while the image stays at least reqWidth x reqHeight.
	 */
	public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
		// allocated; a file that cannot be read leaves them at -1, so the loop never runs.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: 2000x1500 wanted at 400x300 steps to 2 (1000x750 fits) and to 4 (500x375 fits),
		// then stops because 250 < 400, so the sample size is 4.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * A sampled decode, then scaled by MagazineUtils.getScaleFactor for the display mode (which may
	 * be null: no scaling).
	 */
	public static Bitmap decodeForDisplay(String path, int displayLength, int reqWidth, int reqHeight,
			float[] displayMode) {
		Bitmap bitmap = decodeSampled(path, reqWidth, reqHeight);
		if (bitmap == null) {
			return null;
		}
		// getScaleFactor reads only the width and recycles what it gets, so it gets a one-row bitmap
		// of that width.
		float factor = MagazineUtils.getScaleFactor(Bitmap.createBitmap(bitmap.getWidth(), 1, Bitmap.Config.ALPHA_8),
				displayLength, displayMode);
		// Exact comparison: only a factor of exactly 1 returns the sampled bitmap untouched.
		if (factor == 1.0f) {
			return bitmap;
		}
		// Each side is rounded and kept at least 1 pixel; 500x375 at factor 0.5 gives 250x188.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
				Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
		// createScaledBitmap may return the same object when the size is unchanged, so the sampled
		// bitmap is freed only when a new one was made.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/** Decodes the stream and closes it. */
	public static Bitmap decode(InputStream input) throws IOException {
		// A stream that does not decode gives null, and the stream is still closed.
		Bitmap bitmap = BitmapFactory.decodeStream(input);
		input.close();
		return bitmap;
	}
}
