/*
 * ViewPager meant to sit inside another scrolling container: once it handles a touch event, it
 * asks its parent to stop intercepting the rest of that gesture.
 */
package com.evrevia.music.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class EnableChildScrollViewPager extends ViewPager {
	public EnableChildScrollViewPager(Context context) {
		super(context);
	}

	public EnableChildScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 事件被处理时，禁止父视图拦截后续touch事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The parent must be a ViewGroup, since the cast below is unchecked.
		boolean b = super.dispatchTouchEvent(ev);
		// 如果父视图不要拦截touch事件，即为true父视图不拦截，如果是false，这父视图拦截touch事件
		if (b) {
			((ViewGroup) this.getParent()).requestDisallowInterceptTouchEvent(true);
		}
		return b;
	}

}
