/*
 * ViewPager that, while an ImageViewTouch is attached, pages only in the directions that view
 * allows. computeSwipeDelta records the ACTION_DOWN point and measures each later move or release
 * against it. Both touch methods hand a leftward drag (negative dx) to the pager only when
 * canPageForward is set, and a rightward drag only when canPageBack is set. With no image view
 * attached, both methods behave like a plain ViewPager.
 */
package com.daltaren.prettymagazine.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class MyViewPager extends ViewPager {

	public ImageViewTouch imageView;
    /**
     * Point of the last ACTION_DOWN; deltas are measured from here, not from the previous move.
     */
    PointF lastTouch;

	public MyViewPager(Context context) {
		super(context);
	}
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns {dx, dy} for MOVE and UP, and null for DOWN and any other action. Example: down at x
	 * 300 and a move to x 240 gives dx -60.
	 */
	private float[] computeSwipeDelta(MotionEvent ev) {
        final int action = ev.getAction();
        float[] deltaArray = null;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = new PointF(ev.getX(0), ev.getY(0));
            break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                PointF point = new PointF(ev.getX(0), ev.getY(0));
                deltaArray = new float[] {
                    point.x - lastTouch.x, point.y - lastTouch.y
                };
            }
            break;
        }
        return deltaArray;
    }
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			if (imageView == null) {
				return super.onInterceptTouchEvent(ev);
			}
			final int action = ev.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					// A release reaches the pager whatever the direction checks below decide, so
					// the pager can end a drag.
					super.onInterceptTouchEvent(ev);
			}
			float[] delta = computeSwipeDelta(ev);
			if (delta != null) {
				// A negative dx needs canPageForward, and a positive dx needs canPageBack.
				if (imageView.canPageForward && delta[0] < 0) {
					return super.onInterceptTouchEvent(ev);
				} else if (imageView.canPageBack && delta[0] > 0) {
					return super.onInterceptTouchEvent(ev);
				}
			} else {
				// With no delta, as on ACTION_DOWN, the pager sees the event if paging is possible
				// in either direction, so it can start tracking the gesture.
				if (imageView.canPageBack || imageView.canPageForward) {
					return super.onInterceptTouchEvent(ev);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Blocked directions and caught exceptions end here, and the pager does not intercept.
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (imageView == null) {
				return super.onTouchEvent(ev);
			}
			final int action = ev.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					super.onTouchEvent(ev);
			}
			float[] delta = computeSwipeDelta(ev);
			if (delta != null) {
				if (imageView.canPageForward && delta[0] < 0) {
					return super.onTouchEvent(ev);
				} else if (imageView.canPageBack && delta[0] > 0) {
					return super.onTouchEvent(ev);
				}
			} else {
				if (imageView.canPageBack || imageView.canPageForward) {
					return super.onTouchEvent(ev);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Events that match no paging case still reach the pager's own handling.
		return super.onTouchEvent(ev);
	}
	
}
