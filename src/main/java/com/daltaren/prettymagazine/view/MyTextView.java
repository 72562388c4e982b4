/*
 * TextView that switches between a day and a night text color and background as the int "mode" in
 * the "theme_mode" preferences changes; 1 means day and any other value means night. The
 * constructors read four theme attributes once: day color, night color, day background and night
 * background, at indexes 0 to 3. They then apply the current mode by calling the preference
 * listener directly.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zzapp.lengxiaohua.R;

public class MyTextView extends TextView implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private int dayTextColor;
	private int nightTextColor;
	private Drawable dayBackground;
	private Drawable nightBackground;

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}
	
	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}
	
	private void applyAttributes(Context context, AttributeSet attrs) {
		SharedPreferences prefs = context.getSharedPreferences("theme_mode", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		final TypedArray styleAttrs = context.obtainStyledAttributes(attrs, com.daltaren.styleables.Styleables.themeAttrs);
		// When attribute 0 is not a resource reference (its id equals the default), the colors are
		// read as inline values. If the result is Color.TRANSPARENT, which is also the field's
		// starting value, the referenced or default color resources are used instead. For example,
		// a reference to another color resource skips the inline read, leaves dayTextColor at 0,
		// and so loads both colors through getColor.
		final int dayColorId = styleAttrs.getResourceId(0, R.color.day_text_color);
		final int nightColorId = styleAttrs.getResourceId(1, R.color.night_text_color);
		final Resources res = getResources();
		if (dayColorId == R.color.day_text_color) {
			dayTextColor = styleAttrs.getColor(0, Color.TRANSPARENT);
			nightTextColor = styleAttrs.getColor(1, Color.TRANSPARENT);
		}
		if (dayTextColor == Color.TRANSPARENT) {
			dayTextColor = res.getColor(dayColorId);
			nightTextColor = res.getColor(nightColorId);
		}
		// Backgrounds follow the same pattern. Inline drawables are read when attribute 2 has the
		// default id. A null result loads both from the resource ids, which default to
		// android.R.color.transparent.
		final int dayBackgroundId = styleAttrs.getResourceId(2, android.R.color.transparent);
		final int nightBackgroundId = styleAttrs.getResourceId(3, android.R.color.transparent);
		if (dayBackgroundId == android.R.color.transparent) {
			dayBackground = styleAttrs.getDrawable(2);
			nightBackground = styleAttrs.getDrawable(3);
		}
		if (dayBackground == null) {
			dayBackground = res.getDrawable(dayBackgroundId);
			nightBackground = res.getDrawable(nightBackgroundId);
		}
		
		// Recycled only after every attribute has been read.
		styleAttrs.recycle();

		// initialize the theme
		onSharedPreferenceChanged(prefs, "mode");
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// A missing value counts as day mode.
		int mode = prefs.getInt(key, 1);
		if (mode == 1) {
			setTextColor(dayTextColor);			
			setBackgroundDrawable(dayBackground);
		} else {
			setTextColor(nightTextColor);			
			setBackgroundDrawable(nightBackground);
		}
	}

}
