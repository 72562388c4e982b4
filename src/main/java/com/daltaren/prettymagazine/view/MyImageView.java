/*
 * Shows a day or night image, or a day or night loading image, chosen by the int "mode" in the
 * theme_mode preferences (1 is day) and by a loading flag. showLoading sets the flag, a theme
 * change keeps whichever kind of image is shown, and setVisibility switches back to the plain
 * image.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daltaren.styleables.Styleables;
import com.zzapp.lengxiaohua.R;

public class MyImageView extends ImageView implements SharedPreferences.OnSharedPreferenceChangeListener {

    private Drawable dayDrawable;
    private Drawable nightDrawable;
    /**
     * True from showLoading until setVisibility(VISIBLE).
     */
    private boolean loading = false;
    private Drawable dayLoadingDrawable;
    private Drawable nightLoadingDrawable;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        SharedPreferences sp = context.getSharedPreferences("theme_mode", Context.MODE_PRIVATE);
        sp.registerOnSharedPreferenceChangeListener(this);
        Resources res = getResources();
        dayLoadingDrawable = res.getDrawable(R.drawable.loading4);
        nightLoadingDrawable = res.getDrawable(R.drawable.loading2);

        TypedArray a = context.obtainStyledAttributes(attrs,
                Styleables.themeAttrs);
        // Attributes 2 and 3; an absent one gives null, which leaves the view without an image in
        // that mode.
        dayDrawable = a.getDrawable(2);
        nightDrawable = a.getDrawable(3);
        a.recycle();
        this.onSharedPreferenceChanged(sp, "mode");
    }

    public void showLoading() {
        loading = true;
        // Reads the mode directly because no preference change triggers this call.
        int mode = getContext().getSharedPreferences("theme_mode",
                Context.MODE_PRIVATE).getInt("mode", 1);
        if (mode == 1) {
            this.setImageDrawable(dayLoadingDrawable);
        } else {
            this.setImageDrawable(nightLoadingDrawable);
        }
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {
        // Reads the key that changed, 1 when missing; any other value selects the night images.
        int mode = sharedPreferences.getInt(key, 1);
        if (mode == 1) {
            if (loading) {
                this.setImageDrawable(dayLoadingDrawable);
            } else {
                this.setImageDrawable(dayDrawable);
            }
        } else {
            if (loading) {
                this.setImageDrawable(nightLoadingDrawable);
            } else {
                this.setImageDrawable(nightDrawable);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility== View.VISIBLE){
            loading = false;
        }
        int mode = getContext().getSharedPreferences("theme_mode",
                Context.MODE_PRIVATE).getInt("mode", 1);
        if (mode == 1) {
            this.setImageDrawable(dayDrawable);
        } else {
            this.setImageDrawable(nightDrawable);
        }
    }
}
