/*
 * Bridges the lyric downloader's callbacks to PlayingLyricViewEx's messageHandler, so the view
 * itself is only touched on the handler's thread.
 */
package com.evrevia.music.view;

import com.evrevia.music.lyric.LyricListener;

/**
 * Hands a downloaded or found lyric file to PlayingLyricViewEx's handler, or shows that there is
 * none. Called on the downloader's thread.
 */
final class LyricLoadListener implements LyricListener {
    final PlayingLyricViewEx lyricView;

    LyricLoadListener(PlayingLyricViewEx lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public final void onExists(String path) {
        // A file that already exists and a newly saved one both go as message 17, with the path in
        // obj.
        lyricView.messageHandler.obtainMessage(17, path).sendToTarget();
    }

    @Override
    public final void onSaved(String path) {
        lyricView.messageHandler.obtainMessage(17, path).sendToTarget();
    }

    @Override
    public final void onFailure() {
        // Failure and timeout look the same to the user: message 19 shows the no-lyric text.
        lyricView.messageHandler.sendEmptyMessage(19);
    }

    @Override
    public final void onTimeout() {
        lyricView.messageHandler.sendEmptyMessage(19);
    }
}
