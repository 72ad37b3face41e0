/*
 * Lets the user drag the lyric view to pick a line and seek there. Moves add up the vertical
 * distance between events. Each time the total passes lyricSlip pixels, the line index shifts by
 * whole slips and the scroll view highlights and scrolls to that line. Meanwhile showing is turned
 * off, so LyricDisplayTask stops moving the lyric. Lifting the finger turns showing back on and
 * seeks playback to the line before lineIndex.
 */
package com.evrevia.music.view;

import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

final class LyricTouchListener2 implements View.OnTouchListener {
    final PlayingLyricView lyricView;
    /**
     * 当前手滑动的Y抽
     */
    int currentY; // 当前Y轴位置
    /**
     * A lastY of 0 means there is no previous move point; ACTION_UP resets it so the next drag
     * starts fresh.
     */
    int lastY; // 上次手滑动的Y轴位置
    /**
     * Carries leftover pixels between moves until the total passes lyricSlip.
     */
    int scrollDistance;  // 当前滑动距离

    LyricTouchListener2(PlayingLyricView lyricView) {
        this.lyricView = lyricView;
        this.currentY = 0;
        this.lastY = 0;
        this.scrollDistance = 0;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP: //手指离开屏幕
                this.lastY = 0;
                this.lyricView.showing = true;
                if (this.lyricView.lineIndex > 0)
                    this.lyricView.lyricInfo = this.lyricView.lyricParser.getLyricAt(this.lyricView.lineIndex - 1);
                else
                    this.lyricView.lyricInfo = this.lyricView.lyricParser.getLyricAt(0);

                if (this.lyricView.lyricInfo != null) {
                    AppLog.verboseTagged("lyric", "currentIndex:" + this.lyricView.lineIndex + ",lyirc time,info:" + this.lyricView.lyricInfo.time + "," + this.lyricView.lyricInfo.text);
                    try {
                        MusicUtils.playbackService.seek(this.lyricView.lyricInfo.time);
                    } catch (final RemoteException re) {
                        re.printStackTrace();
                    }
                } else {
                    // With no line found, playback goes to the start and the first line is
                    // highlighted.
                    try {
                        MusicUtils.playbackService.seek(0);
                        this.lyricView.lyricScrollView.setHighlightLine(0);
                    } catch (final RemoteException re) {
                        re.printStackTrace();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: //手指在屏幕滑动
                this.currentY = (int) motionEvent.getY();
                if (0 != this.lastY) {
                    // The distance is positive when the finger moves up, so dragging up advances
                    // to later lines.
                    this.scrollDistance += this.lastY - this.currentY;
                    /* 因为手动滑动歌词，需要对快速定位到对应歌词位置进行判断*/
                    this.lyricView.showing = false;

                    this.lyricView.lyricScrollView.getScrollY();
                    final int posY = this.lastY;
                    final int posY2 = this.currentY;
                    final int count = this.lyricView.lyricScrollView.getLineCount();
                    if (Math.abs(this.scrollDistance) > this.lyricView.lyricSlip) {
                        // Integer division shifts by whole slips, e.g. a distance of 130 with
                        // lyricSlip 60 moves 2 lines. The remainder is dropped by the reset to 0.
                        this.lyricView.lineIndex += this.scrollDistance / this.lyricView.lyricSlip;
                        this.scrollDistance = 0;
                        if (this.lyricView.lineIndex < 0)
                            this.lyricView.lineIndex = 0;
                        else if (this.lyricView.lineIndex > count)
                            this.lyricView.lineIndex = count - 1;
                        this.lyricView.lyricScrollView.setHighlightLine(this.lyricView.lineIndex);
                        // The scroll offset is lineIndex times line height, e.g. index 4 at 50 px
                        // gives 200.
                        this.lyricView.lyricScrollView.setScrollOffset(this.lyricView.lineIndex * this.lyricView.lyricScrollView.getLineHeight());
                    }
                    AppLog.verboseTagged("lyric", "mCurrentIndex,scrollY,distance,lineCount:" + this.lyricView.lineIndex + "," + this.lyricView.lyricScrollView.getScrollY() + "," + (posY2 - posY) + "," + count);
                }
                this.lastY = this.currentY;
                break;
        }
        return true;
    }
}
