/*
 * A ViewPager meant to sit inside another scrolling container. On each intercept pass it records
 * the touch position and asks the parent not to intercept, so horizontal swipes stay with this
 * pager. It declines to intercept a release at the exact press point, so a tap still reaches the
 * child page.
 */
package com.jalmetix.appshop.comp.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JZADChildViewPager extends ViewPager {

	/**
	 * Position of the last ACTION_DOWN, compared with the current point on ACTION_UP to spot a tap
	 * with no movement.
	 */
	PointF touchDownPoint = new PointF();
	PointF touchCurrentPoint = new PointF();

	public JZADChildViewPager(Context context) {
		super(context);
		this.setWillNotCacheDrawing(true);
	}

	public JZADChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotCacheDrawing(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 获得当前触摸的点
		touchCurrentPoint.x = ev.getX();
		touchCurrentPoint.y = ev.getY();
		// 禁止父控件拦截触摸事件，由本控件处理左右滑动
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownPoint.x = ev.getX();
			touchDownPoint.y = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
			if ((Math.abs(touchDownPoint.x - touchCurrentPoint.x) < 30)) {
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			getParent().requestDisallowInterceptTouchEvent(true);
			// 单击（未移动）时不拦截
			if (touchDownPoint.x == touchCurrentPoint.x
					&& touchDownPoint.y == touchCurrentPoint.y)
				return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

}
