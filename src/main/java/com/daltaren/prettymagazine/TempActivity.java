/*
 * Trampoline activity: it builds an intent for the receiver's action, carrying this launch's "id"
 * extra, and hands it to ShortcutHelper with a runnable that finishes this activity.
 */
package com.daltaren.prettymagazine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daltaren.prettymagazine.receiver.MyReceiver;
import com.daltaren.shortcut.ShortcutHelper;

public class TempActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The action name is built from the package name only when MyReceiver has none set yet.
		if (MyReceiver.myAction == null) {
			MyReceiver.myAction = getPackageName() + ".Action.myaction";
		}

		Intent intent = new Intent(MyReceiver.myAction);
		intent.putExtra("id", getIntent().getStringExtra("id"));

		// TempFinishRunnable closes this activity when ShortcutHelper runs it.
		ShortcutHelper.handleIntent(this, intent, new TempFinishRunnable(this));
	}
}
