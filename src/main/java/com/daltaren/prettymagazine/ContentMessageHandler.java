/*
 * Drives the arrow overlay for ContentActivity. Message 888 refreshes the arrows and schedules
 * message 568 for 1500 ms later, and 568 hides both arrows. Because any pending 568 is removed
 * first, a run of 888 messages keeps the arrows shown until 1.5 s after the last one.
 */
package com.daltaren.prettymagazine;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 消息响应
 *
 */
class ContentMessageHandler implements Handler.Callback {

	final ContentActivity activity;
	
	ContentMessageHandler(ContentActivity activity) {
		this.activity = activity;
	}
	
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 888:
			//先忽略前一个消息
			activity.handler.removeMessages(568);
			//更新箭头
			activity.updateArrows();
			//发送一个延迟的隐藏箭头消息
			activity.handler.sendEmptyMessageDelayed(568, 1500);
			break;
		case 568:
			//隐藏箭头
			activity.leftArrow.setVisibility(View.GONE);
			activity.rightArrow.setVisibility(View.GONE);
			break;
		}
		return false;
	}
}
