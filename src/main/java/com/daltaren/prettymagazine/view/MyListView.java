/*
 * Themes a list's background and divider for day or night, following the int "mode" in the
 * theme_mode preferences, where 1 means day. init resolves both drawable pairs and the divider
 * height set in the layout. The listener then swaps the pairs and applies that height again.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.daltaren.styleables.Styleables;

public class MyListView extends ListView implements SharedPreferences.OnSharedPreferenceChangeListener {
    private Drawable dayBackground;
    private Drawable nightBackground;
    private Drawable dayDivider;
    private Drawable nightDivider;
    /** The divider height the layout sets, 0 when it sets none. */
    private int dividerHeight;

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Backgrounds use attributes 2 and 3 and dividers use 6 and 7, each pair resolved the same
     * way: inline values as drawables, otherwise resource ids defaulting to transparent.
     */
    private void init(Context context, AttributeSet attrs) {


        SharedPreferences sp = context.getSharedPreferences("theme_mode",
                Context.MODE_PRIVATE);
        sp.registerOnSharedPreferenceChangeListener(this);

        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.themeAttrs);
        Resources resources = getResources();
        int day = array.getResourceId(2,android.R.color.transparent);
        int night = array.getResourceId(3,android.R.color.transparent);

        if(day == android.R.color.transparent){
            dayBackground = array.getDrawable(2);
            nightBackground = array.getDrawable(3);
        }

        if(dayBackground == null){
            dayBackground = resources.getDrawable(day);
            nightBackground = resources.getDrawable(night);
        }

        // day and night are reused here for the divider ids.
        day = array.getResourceId(6,android.R.color.transparent);
        night = array.getResourceId(7,android.R.color.transparent);

        if(day == android.R.color.transparent){
            dayDivider = array.getDrawable(6);
            nightDivider = array.getDrawable(7);
        }

        // For example, with attributes 6 and 7 absent, both dividers become the transparent color
        // drawable.
        if(dayDivider == null){
            dayDivider = resources.getDrawable(day);
            nightDivider = resources.getDrawable(night);
        }

        array.recycle();
        // dividerHeight is a platform attribute outside themeAttrs, so it is read through a second
        // array after the first is recycled; when absent it reads as 0.
        array = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.dividerHeight });
        dividerHeight = array.getDimensionPixelSize(0, 0);
        array.recycle();
        // Applies the current mode, which also sets the dividers and their height.
        onSharedPreferenceChanged(sp, "mode");

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Reads the key that changed with 1 as the default; any other value selects the night
        // pair.
        int mode = sharedPreferences.getInt(key, 1);
        if (mode == 1) {
            this.setDivider(dayDivider);
            setBackgroundDrawable(dayBackground);
        } else {
            this.setDivider(nightDivider);
            setBackgroundDrawable(nightBackground);
        }
        // setDivider takes the drawable's own height, so a height from the layout is set again, as
        // ListView itself does.
        if (dividerHeight != 0) {
            setDividerHeight(dividerHeight);
        }
    }
}
