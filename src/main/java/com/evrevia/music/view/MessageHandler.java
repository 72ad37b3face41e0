/*
 * Applies messages on the thread of the looper it was created on. The receiver, the load listener
 * and the tick task all reach PlayingLyricViewEx's child views only by sending messages here.
 */
package com.evrevia.music.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrevia.music.R;

/**
 * Applies PlayingLyricViewEx's messages on the main thread: 17 loads the lyric file in obj, 18 and
 * 19 show the empty view as loading or as no lyric, 9 sets the whole text and 8 moves to line arg1.
 */
final class MessageHandler extends Handler {
    final PlayingLyricViewEx lyricView;

    MessageHandler(PlayingLyricViewEx lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                lyricView.loadLyric((String) msg.obj);
                break;
            case 18:
            case 19:
                // 18 and 19 share one path; only the text shown differs.
                lyricView.emptyLyricView.setText(msg.what == 18 ? R.string.lyric_loading : R.string.no_lyric);
                lyricView.emptyLyricView.setVisibility(View.VISIBLE);
                break;
            case 9:
                lyricView.lyricScrollView.setText((String) msg.obj);
                break;
            case 8:
                // A drag in progress keeps its own line until the finger is lifted.
                if (lyricView.ready) {
                    lyricView.scrollOffset = msg.arg1;
                    lyricView.lyricScrollView.setHighlightLine(msg.arg1);
                    lyricView.lyricScrollView.setScrollOffset(lyricView.lyricScrollView.getLineHeight() * msg.arg1);
                }
                break;
        }
    }
}
