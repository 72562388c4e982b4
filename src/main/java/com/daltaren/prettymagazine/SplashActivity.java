/*
 * Launcher activity: shows the splash layout and starts SplashLoadTask with itself, so the task
 * can read this activity's fields and open the next screen.
 */
package com.daltaren.prettymagazine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.zzapp.lengxiaohua.R;

import java.util.ArrayList;

/**
 * Launcher screen: shows the splash image while SplashLoadTask loads the categories, then opens
 * MainActivity with them.
 */
@SuppressWarnings("rawtypes")
public class SplashActivity extends Activity {

	long startTime;
	ArrayList categories;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The task starts in onCreate, so a recreated activity, for instance after rotation,
		// starts another load.
		new SplashLoadTask(this).execute();
	}
}
