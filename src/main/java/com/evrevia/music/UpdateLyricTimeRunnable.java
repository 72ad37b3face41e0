/*
 * Sets the lyric time label to the start of the line at lineIndex while dragging, leaving the
 * splitter as it is; for example, 61000 ms shows 01:01.
 */
package com.evrevia.music;

import com.evrevia.music.util.LyricInfo;

final class UpdateLyricTimeRunnable implements Runnable {
    final LyricTouchListener listener;
    UpdateLyricTimeRunnable(LyricTouchListener listener) {
        this.listener=listener;
    }
    @Override
    public final void run() {
        try {
            LyricInfo lyricInfo=listener.fragment.lrcParser.getLyricAt(listener.fragment.lineIndex - 1);
            long time = lyricInfo.time;
            String mLabel = String.format("%02d:%02d", (int) time / 60000,
                    (int) (time / 1000 % 60));   //显示第几秒
            listener.fragment.currentTimeView.setText(mLabel);
        }catch (Exception ex){

        }
    }
}
