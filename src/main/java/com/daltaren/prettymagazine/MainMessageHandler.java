/*
 * Any message sent to MainActivity's handler ends the exit-confirmation window: the exit toast is
 * cancelled and exitPending is cleared, whatever msg.what is.
 */
package com.daltaren.prettymagazine;

import android.os.Handler;
import android.os.Message;

/**
 * 主界面的消息响应
 *
 */
class MainMessageHandler implements Handler.Callback {

	final MainActivity activity;
	
	MainMessageHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	public boolean handleMessage(Message msg) {
		activity.exitToast.cancel();
		activity.exitPending = false;
		return false;
	}
}
