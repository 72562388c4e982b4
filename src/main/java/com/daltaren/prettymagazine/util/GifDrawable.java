package com.daltaren.prettymagazine.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * An animated GIF. android.graphics.Movie decodes the file; while it is drawn, GifFrameHandler on
 * the main looper asks for the next frame. The intrinsic size is the GIF's own, and the views apply
 * scale.
 */
public class GifDrawable extends Drawable {
	private static final int FRAME_DELAY = 100;

	public float scale;
	private final Movie movie;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Handler handler = new Handler(Looper.getMainLooper(), new GifFrameHandler(this));
	private long startTime;

	private GifDrawable(Movie movie, float scale) {
		this.movie = movie;
		this.scale = scale;
	}

	/**
	 * Returns null when the file does not decode.
	 */
	public static GifDrawable fromFile(Resources resources, String path, float scale) {
		Movie movie = Movie.decodeFile(path);
		return movie != null ? new GifDrawable(movie, scale) : null;
	}

	void nextFrame() {
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = now;
		}
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
		Rect bounds = getBounds();
		canvas.save();
		canvas.translate(bounds.left, bounds.top);
		canvas.scale((float) bounds.width() / movie.width(), (float) bounds.height() / movie.height());
		movie.draw(canvas, 0, 0, paint);
		canvas.restore();
		if (duration > 0 && !handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, FRAME_DELAY);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return movie.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return movie.height();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
