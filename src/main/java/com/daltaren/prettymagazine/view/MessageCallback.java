package com.daltaren.prettymagazine.view;

import android.os.Handler;
import android.os.Message;

/**
 * MSG_NOTIFY (content loaded) and MSG_REFRESH_DELAY (size change) both refresh the adapter.
 * Returning false lets the Handler process the message too.
 */
class MessageCallback implements Handler.Callback {

    final ArticleView view;

    MessageCallback(ArticleView articleView) {
        this.view = articleView;
    }

    @Override
	public boolean handleMessage(Message msg) {
		if (msg.what == view.MSG_NOTIFY) {
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
		} else if (msg.what == view.MSG_REFRESH_DELAY) {
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
		}
		return false;
	}
}
