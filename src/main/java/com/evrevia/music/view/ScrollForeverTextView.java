/*
 * TextView that always reports itself focused, so a marquee set in its attributes keeps scrolling
 * without real focus.
 */
package com.evrevia.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 会长期滚动的文本视图
 */
public class ScrollForeverTextView extends TextView {

	public ScrollForeverTextView(Context context) {
		super(context);
	}

	public ScrollForeverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollForeverTextView(Context con, AttributeSet attrs, int defStyle) {
		super(con, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
