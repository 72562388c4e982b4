/*
 * A pager that intercepts nothing while editText reports editing, and otherwise sends message 888
 * to the handler when an ACTION_UP is not intercepted.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MessageViewPager extends ViewPager {

    private MyEditText editText;
    private Handler handler;

    public MessageViewPager(Context context) {
        super(context);
    }

    public MessageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Optional; with no handler, an ACTION_UP that is not intercepted is simply passed on.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (editText == null || !editText.editing) {
            boolean result = super.onInterceptTouchEvent(ev);
            // Only an up event the pager did not intercept, such as a tap, sends the message.
            if (!result && ev.getAction() == MotionEvent.ACTION_UP) {
                if (handler != null) {
                    handler.sendEmptyMessage(888);
                }
            }
            return result;
        }
        return false;
    }
}
