/*
 * Lets the user drag the playing-screen lyrics by whole lines. Move events add up vertical
 * distance, and once it exceeds slipDistance the line offset, highlight line and scroll offset
 * move together. Up resets tracking and sets ready back to true.
 */
package com.evrevia.music.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 播放界面歌词区域触控监听。
 *
 */
final class LyricTouchListener implements View.OnTouchListener {
    final PlayingLyricViewEx lyricView;
    /**
     * previousY 0 means there is no earlier move point, so the first move after an up only records
     * its position.
     */
    int currentY;
    int previousY;
    int totalDeltaY;

    LyricTouchListener(PlayingLyricViewEx lyricView) {
       this.lyricView = lyricView;
       currentY = 0;
       previousY = 0;
       totalDeltaY = 0;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
	switch (event.getAction()) {
	case 2:
		currentY = (int)event.getY();
		if (previousY != 0) {
			totalDeltaY += previousY - currentY;
			lyricView.ready = false;
			int viewScrollY = lyricView.lyricScrollView.getScrollY();
			int midScrollY = viewScrollY + previousY - currentY;
			int lineCount = lyricView.lyricScrollView.getLineCount();
			// 累计位移超过一行的滑动距离时，按行移动歌词
			if (Math.abs(totalDeltaY) > lyricView.slipDistance) {
			   // Example: slipDistance 40 and 90 pixels of upward drag move 90/40 = 2 lines
			   // forward; the remainder is dropped when totalDeltaY resets.
			   lyricView.scrollOffset += totalDeltaY / lyricView.slipDistance;
			   totalDeltaY = 0;
			   if (lyricView.scrollOffset < 0) {
				   lyricView.scrollOffset = 0;
			   } else if (lyricView.scrollOffset > lineCount) {
				   lyricView.scrollOffset = lineCount - 1;
			   }
			   lyricView.lyricScrollView.setHighlightLine(lyricView.scrollOffset);
			   lyricView.lyricScrollView.setScrollOffset(lyricView.lyricScrollView.getLineHeight() * lyricView.scrollOffset);
			}
		}
		previousY = currentY;
		break;
	case 1:
		previousY = 0;
		lyricView.ready = true;
		break;
	}
	// Returns true for every event, so the view gets no other touch handling.
	return true;
    }
}
