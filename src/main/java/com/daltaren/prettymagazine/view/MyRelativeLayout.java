/*
 * Switches a relative layout's background between day and night drawables from attributes 2 and 3,
 * following the int "mode" in the theme_mode preferences, where 1 means day.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.daltaren.styleables.Styleables;

public class MyRelativeLayout extends RelativeLayout implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private Drawable dayBackground;
	private Drawable nightBackground;

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		SharedPreferences sp = context.getSharedPreferences("theme_mode",
				Context.MODE_PRIVATE);
		sp.registerOnSharedPreferenceChangeListener(this);

		TypedArray array = context.obtainStyledAttributes(attrs,
				Styleables.themeAttrs);
		Resources resources = getResources();
		int day = array.getResourceId(2, android.R.color.transparent);
		int night = array.getResourceId(3, android.R.color.transparent);
		// Both attributes are read as drawables only when the day one has no resource id, as with
		// an inline color. A null day drawable then sends both to their ids, which default to
		// transparent.
		if (day == android.R.color.transparent) {
			dayBackground = array.getDrawable(2);
			nightBackground = array.getDrawable(3);
		}
		if (dayBackground == null) {
			dayBackground = resources.getDrawable(day);
			nightBackground = resources.getDrawable(night);
		}
		array.recycle();
		// Registration came first, and this call applies the mode already stored.
		onSharedPreferenceChanged(sp, "mode");

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Reads the key that changed, 1 when missing; other values select night.
		int mode = sharedPreferences.getInt(key, 1);
		if (mode == 1) {
			setBackgroundDrawable(dayBackground);
		} else {
			setBackgroundDrawable(nightBackground);
		}
	}

}
