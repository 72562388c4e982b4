/*
 * Shared base type that fixes all three AsyncTask type parameters to Object.
 */
package com.daltaren.prettymagazine.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The AsyncTask that the app's loaders extend. The caller's argument array reaches doInBackground
 * unchanged. executor runs article loads one at a time, apart from the image pool.
 */
public abstract class AsyncLoadTask extends AsyncTask<Object, Object, Object> {
	/**
	 * One thread for the whole process, so tasks run on it finish one after another in submission
	 * order.
	 */
	public static final Executor executor = Executors.newSingleThreadExecutor();
}
