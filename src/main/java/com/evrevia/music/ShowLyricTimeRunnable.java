/*
 * Shows the lyric splitter and labels it with the start time of the line at lineIndex, which
 * counts from 1. For example, 125300 ms reads 02:05.
 */
package com.evrevia.music;

import android.view.View;

import com.evrevia.music.util.LyricInfo;

final class ShowLyricTimeRunnable implements Runnable {
    final LyricTouchListener listener;
    ShowLyricTimeRunnable(LyricTouchListener listener) {
        this.listener=listener;
    }
    @Override
    public final void run() {
        try {
            listener.fragment.splitterView.setVisibility(View.VISIBLE);
            //显示滚动到的位置时间
            LyricInfo lyricInfo=listener.fragment.lrcParser.getLyricAt(listener.fragment.lineIndex - 1);
            long time = lyricInfo.time;
            String mLabel = String.format("%02d:%02d", (int) time / 60000,
                    (int) (time / 1000 % 60));   //显示第几秒
            listener.fragment.currentTimeView.setText(mLabel);
        }catch (Exception ex){

        }
    }
}
