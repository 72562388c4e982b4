/*
 * Sizes an image view exactly to its drawable, enlarged by the scale of a GifDrawable held
 * directly or as layer 1 of a TransitionDrawable, and draws the image through a matching scale
 * matrix.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daltaren.prettymagazine.util.GifDrawable;

public class MyImageView2 extends ImageView {

    public MyImageView2(final Context context) {
        super(context);
    }

    public MyImageView2(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView2(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        Drawable d = getDrawable();
        // Stays 1 for any other drawable, which is then measured at its intrinsic size.
        float scale = 1f;
        if (d instanceof GifDrawable) {
            Matrix matrix = new Matrix();
            scale = ((GifDrawable) d).scale;
            matrix.postScale(scale, scale);
            setImageMatrix(matrix);
	    } else if (d instanceof TransitionDrawable) {
            // If layer 1 is missing or is not a GifDrawable, the exception is caught and scale
            // stays 1.
            try {
                GifDrawable gif = (GifDrawable) ((TransitionDrawable) d).getDrawable(1);
                Matrix matrix = new Matrix();
                scale = gif.scale;
                matrix.postScale(scale, scale);
                setImageMatrix(matrix);
            } catch (Exception e) {
            }

        }
        // The parent's specs are ignored: a 200x100 gif with scale 1.5 measures exactly 300x150.
        if (d != null) {
            int w = Math.round(d.getIntrinsicWidth() * scale);
            int h = Math.round(d.getIntrinsicHeight() * scale);
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        } else {
            // With no drawable, the parent's specs apply unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

}
