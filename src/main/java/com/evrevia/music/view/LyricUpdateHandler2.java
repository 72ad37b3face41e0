/*
 * Applies code-1 lyric messages to the lyric scroll view. The map in msg.obj supplies the text,
 * the line index and a time in ms. The text is replaced only when non-empty and different. A
 * non-negative index is highlighted and scrolled to, and scrolling starts.
 */
package com.evrevia.music.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

final class LyricUpdateHandler2 extends Handler {
    final PlayingLyricView lyricView;

    LyricUpdateHandler2(PlayingLyricView lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                if (null != this.lyricView.lyricScrollView) {
                    final Map<String, Object> params = (Map<String, Object>) msg.obj;
                    this.lyricView.lyricText = (String) params.get("lyric");

                    if (!TextUtils.isEmpty(this.lyricView.lyricText) &&
                            !this.lyricView.lyricText.equals(this.lyricView.lyricScrollView.getText())) {
                        this.lyricView.lyricScrollView.setText(this.lyricView.lyricText);
                    }
                    // Index and time are read through toString, so the map may hold them as any
                    // type whose string form parses.
                    final int index = Integer.parseInt(params.get("index").toString());
                    final long span = Long.parseLong(params.get("time").toString());
                    final int lineHeight = this.lyricView.lyricScrollView.getLineHeight();
                    if (index >= 0) {
                        this.lyricView.lyricScrollView.setHighlightLine(index);
                        this.lyricView.lyricScrollView.setScrollOffset(index * lineHeight);

                        // Scroll time is capped at 1500 ms and otherwise leaves 500 ms spare, e.g.
                        // a span of 1200 gives 700.
                        this.lyricView.lyricScrollView.startScrolling(lineHeight, span > 1500L ? 1500L :
                                span - 500L);
                    }
                }
        }
    }
}
