/*
 * Makes an EditText color its text for day or night, following the int "mode" in the theme_mode
 * preferences, where 1 means day. init reads both colors, registers for changes and applies the
 * current mode at once.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.daltaren.styleables.Styleables;
import com.zzapp.lengxiaohua.R;

public class MyEditText extends EditText implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private int dayColor;
    private int nightColor;

    /**
     * Read by MessageViewPager to stop intercepting touches; nothing in this class changes it.
     */
    public boolean editing = false;

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        SharedPreferences sp = context.getSharedPreferences("theme_mode",
                Context.MODE_PRIVATE);
        sp.registerOnSharedPreferenceChangeListener(this);

        TypedArray array = context.obtainStyledAttributes(attrs,
                Styleables.themeAttrs);
        int day = array.getResourceId(0, R.color.day_text_color);
        int night = array.getResourceId(1, R.color.night_text_color);
        Resources resources = getResources();
        // An inline day color has no resource id, so the default id remains and both colors are
        // read directly; a reference, or a direct read of 0, falls back to the resource ids.
        if (day == R.color.day_text_color) {
            dayColor = array.getColor(0, 0);
            nightColor = array.getColor(1, 0);
        }
        if (dayColor == 0) {
            dayColor = resources.getColor(day);
            nightColor = resources.getColor(night);
        }

        array.recycle();
        onSharedPreferenceChanged(sp, "mode");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Reads the key that changed, counting a missing value as 1, so any value other than 1
        // gives night.
        int mode = sharedPreferences.getInt(key, 1);
        if (mode == 1) {
            this.setTextColor(dayColor);
        } else {
            this.setTextColor(nightColor);
        }
    }

}
