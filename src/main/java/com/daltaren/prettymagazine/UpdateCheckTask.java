/*
 * Turns UpdateCallback events from a version check into UI actions on PreferenceActivity. Every
 * callback first calls the superclass method, then posts a Runnable to the UI thread. Failure and
 * cancel show error dialogs, onStart offers the update with its args, onUpToDate reports that the
 * version is current, and onComplete cancels the progress dialog given to the constructor.
 */
package com.daltaren.prettymagazine;

import android.app.ProgressDialog;

import com.daltaren.prettymagazine.util.UpdateCallback;

/**
 * Check wether the version has been upgraded.
 *
 */
class UpdateCheckTask extends UpdateCallback {

	final PreferenceActivity activity;
	
	private final ProgressDialog dialog;
	
	UpdateCheckTask(PreferenceActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onFailure() {
		super.onFailure();
		activity.runOnUiThread(new ShowCheckErrorDialog(this));
	}
	
	@Override
	public void onStart(Object... args) {
		super.onStart(args);
		activity.runOnUiThread(new ShowUpdateDialog(this, args));
	}
	
	@Override
	public void onUpToDate(Object... args) {
		super.onUpToDate(args);
		activity.runOnUiThread(new ShowLatestVersionDialog(this));
	}
	
	@Override
	public void onCancel(Object... args) {
		super.onCancel(args);
		activity.runOnUiThread(new ShowConnectionErrorDialog(this));
	}
	
	@Override
	public void onComplete(Object... args) {
		super.onComplete(args);
		activity.runOnUiThread(new DismissProgressDialog(this, dialog));
	}
}
