/*
 * Draws a themed image stretched over the whole view and, until finish is called, a progress bar
 * on top inset by 5dp: a track rectangle and a filled part sized by a percent. updateProgress
 * accepts values only for the key given to setKey, and each change posts a task to the view's
 * queue. Colors and image follow the int "mode" in the theme_mode preferences (1 is day), while
 * the size always comes from the day image.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daltaren.prettymagazine.util.MagazineUtils;
import com.daltaren.styleables.Styleables;
import com.zzapp.lengxiaohua.R;

public class MyProgressView extends ImageView implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private Drawable currentDrawable;
    private Drawable dayDrawable;
    private Drawable nightDrawable;

    private Paint trackPaint;
    private Paint progressPaint;
    private int dayTrackColor;
    private int nightTrackColor;
    private int dayProgressColor;
    private int nightProgressColor;
    /**
     * A percent, used as a fraction of the track; it is not clamped.
     */
    private int progress;
    /**
     * Null until setKey is called, and while null updateProgress ignores every call.
     */
    private String key;
    private Rect trackRect;
    private Rect progressRect;
    private int padding;
    /**
     * Once finish sets it, the bar is no longer drawn; nothing here clears it.
     */
    private boolean finished = false;

    public MyProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        padding = MagazineUtils.dpToPx(context, 5.0F);
        trackRect = new Rect();
        progressRect = new Rect();
        SharedPreferences sp = context.getSharedPreferences("theme_mode",
                Context.MODE_PRIVATE);
        sp.registerOnSharedPreferenceChangeListener(this);

        TypedArray array = context.obtainStyledAttributes(attrs,
                Styleables.themeAttrs);
        Resources resources = getResources();
        int day = array.getResourceId(0, R.color.day_text_color);
        int night = array.getResourceId(1, R.color.night_text_color);
        // getColor reads inline colors and color references alike. Only a day color of 0, meaning
        // absent or fully transparent, sends both colors to the resource ids, which default to the
        // text colors.
        dayProgressColor = array.getColor(0, 0);
        nightProgressColor = array.getColor(1, 0);
        if (dayProgressColor == 0) {
            dayProgressColor = resources.getColor(day);
            nightProgressColor = resources.getColor(night);
        }


        dayDrawable = array.getDrawable(2);
        nightDrawable = array.getDrawable(3);

        dayTrackColor = array.getColor(4, 0);
        nightTrackColor = array.getColor(5, 0);

        // Absent track colors resolve to the platform transparent color, so the track does not
        // show.
        if (dayTrackColor == 0) {
            dayTrackColor = resources.getColor(array.getResourceId(4,
                    android.R.color.transparent));
            nightTrackColor = resources.getColor(array.getResourceId(5,
                    android.R.color.transparent));
        }

        array.recycle();

        onSharedPreferenceChanged(sp, "mode");
    }

    public void finish() {
        finished = true;
        post(new FinishRedrawTask(this));
    }

    public void updateProgress(int progress, String mkey) {
        // The match ignores case; a null mkey never matches.
        if (key != null && key.equalsIgnoreCase(mkey)) {
            this.progress = progress;
            post(new ProgressRedrawTask(this));
        }
    }

    public void setKey(String mkey) {
        key = mkey;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // The themed image is drawn over whatever ImageView itself drew.
        if (currentDrawable != null) {
            currentDrawable.setBounds(0, 0, w, h);
            currentDrawable.draw(canvas);
        }

        if (!finished) {
            // With w=200, h=40 and padding 10, the track spans (10,10) to (190,30). Progress 50
            // fills to round(180*0.5)+10 = 100, and progress 100 fills the whole track. The bottom
            // is never less than 5 px.
            int width = w - padding;
            int height = Math.max(h - padding, 5);

            trackRect.set(padding, padding, width, height);

            canvas.drawRect(trackRect, trackPaint);

            progressRect.set(
                    padding,
                    padding,
                    Math.round((width - padding)
                            * (progress / 100f)) + padding, height);
            canvas.drawRect(progressRect, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The day image sets the exact size in both modes; without it the parent's specs apply.
        if (dayDrawable != null) {
            int w = dayDrawable.getIntrinsicWidth();
            int h = dayDrawable.getIntrinsicHeight();
            super.onMeasure(
                    View.MeasureSpec.makeMeasureSpec(w,
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h,
                            View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        int mode = sharedPreferences.getInt(key, 1);
        if (mode == 1) {
            // New paints are made on each change, and onDraw reads them, so the new colors show on
            // the next draw.
            trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            trackPaint.setColor(dayTrackColor);
            progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            progressPaint.setColor(dayProgressColor);
            currentDrawable = dayDrawable;
        } else {
            trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            trackPaint.setColor(nightTrackColor);
            progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            progressPaint.setColor(nightProgressColor);
            currentDrawable = nightDrawable;
        }
        post(new ThemeRedrawTask(this));
    }
}
