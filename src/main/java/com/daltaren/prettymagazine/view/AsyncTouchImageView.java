/*
 * Shows a zoomable image loaded from a url, covered by a black overlay with a centered spinner
 * while it loads. loadImage shows a drawable it already holds at once; if it holds none and no
 * load is running, it raises the overlay and passes the url to ImageLoader with this view's
 * DrawableCallback. showImage then lowers the overlay and reveals the image. The drawable and
 * loading fields carry state between these calls, and clearImage resets both.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.daltaren.prettymagazine.app.Notifier;
import com.daltaren.prettymagazine.util.ImageLoader;
import com.daltaren.prettymagazine.util.LoadListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class AsyncTouchImageView extends RelativeLayout {

    protected ImageViewTouch imageView;
    private RelativeLayout loadingLayout;

    /**
     * When set, loadImage shows it without starting a load, and clearImage recycles it.
     */
    Drawable drawable;
    /**
     * While true, loadImage with no drawable does nothing, so a url is not requested twice.
     */
    private boolean loading = false;

    LoadListener loadListener = new DrawableCallback(this);

    public AsyncTouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public AsyncTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AsyncTouchImageView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Called by every constructor; the overlay is added after the hidden image, so it sits on top
     * and shows first.
     */
    protected void initViews() {
        Context context = getContext();
        setBackgroundColor(Color.BLACK);

        imageView = new ImageViewTouch(context);
        imageView.setBackgroundColor(Color.BLACK);
        // These parameters match the parent and are shared by the image and the overlay.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        imageView.setVisibility(GONE);

        loadingLayout = new RelativeLayout(context);
        loadingLayout.setLayoutParams(layoutParams);
        loadingLayout.setBackgroundColor(Color.BLACK);

        ProgressBar bar = new ProgressBar(context);
        bar.setId(88);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(30, 0, 30, 0);
        bar.setLayoutParams(params);
        loadingLayout.addView(bar);

        addView(loadingLayout);
    }

   public void loadImage(String url, Notifier notifier) {
		   if (drawable != null) {
			   imageView.setVisibility(View.VISIBLE);
			   loadingLayout.setVisibility(View.GONE);
			   imageView.setImageDrawable(drawable);
		   } else if(!loading) {

			   loading = true;

			   setBackgroundColor(Color.BLACK);
			   imageView.setVisibility(View.GONE);
			   loadingLayout.setVisibility(View.VISIBLE);

			   // imageView is the target and loadListener receives the result; the other arguments
			   // pass through unchanged.
			   ImageLoader.getInstance(getContext()).display(null, url, imageView, 3, loadListener,notifier,null);
		   }
    }

    public ImageViewTouch getImageView() { return imageView; }

    public void clearImage() {
        loading = false;
        // The finished load stays in the tag; without this, needsLoad would skip the same url.
        imageView.setTag(null);
        // The image is detached before its bitmap is recycled below, so the view never draws a
        // recycled bitmap.
        imageView.setImageBitmap(null);
        imageView.setImageDrawable(null);

        if (drawable != null) {
            // Only a bitmap-backed drawable is recycled; any other kind is just detached.
            if (drawable instanceof BitmapDrawable)
                ((BitmapDrawable)drawable).getBitmap().recycle();
            drawable.setCallback(null);
        }

        drawable = null;
    }

    /**
     * Undoes the loading state that loadImage set and clears the loading flag, but sets no image
     * itself.
     */
    final void showImage() {
        setBackgroundColor(Color.BLACK);

        loadingLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        loading = false;

        imageView.invalidate();

        imageView.post(new RefreshRunnable(this));
    }

}
