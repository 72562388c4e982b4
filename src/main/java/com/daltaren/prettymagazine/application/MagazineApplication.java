/*
 * Installs the crash handler when the application starts, before the base onCreate runs.
 */
package com.daltaren.prettymagazine.application;

import android.app.Application;

public class MagazineApplication extends Application {
	
	public static long startTime;
	
	@Override
	public void onCreate() {
		CrashHandler handler = CrashHandler.getInstance();
		handler.init(this);
		
		super.onCreate();
	}
}
