package com.daltaren.prettymagazine.view;

import android.os.Handler;
import android.os.Message;

/**
 * Code 8 (content loaded) and code 88 (size change) both refresh the adapter. Returning false lets
 * the Handler process the message too.
 */
class MessageCallback implements Handler.Callback {

    final ArticleView view;

    MessageCallback(ArticleView articleView) {
        this.view = articleView;
    }

    @Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 8) {
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
		} else if (msg.what == 88) {
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
		}
		return false;
	}
}
