/*
 * A self-repeating Runnable posted on PlayingLyricViewEx. Each run asks the playback service for
 * the position, maps it to a lyric line index and sends message 8 with that index, then posts
 * itself again 500 ms later.
 */
package com.evrevia.music.view;

import android.os.RemoteException;

import com.evrevia.music.lyric.LyricParser;
import com.evrevia.music.util.MusicUtils;

/**
 * Moves PlayingLyricViewEx to the line of the play position twice a second while playing.
 */
final class LyricTickTask implements Runnable {
    final PlayingLyricViewEx lyricView;

    LyricTickTask(PlayingLyricViewEx lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public final void run() {
        // While paused, or with no service bound, it sends nothing but keeps rescheduling, so the
        // ticks resume as soon as paused turns false.
        if (!lyricView.paused && MusicUtils.playbackService != null) {
            try {
                int index = LyricParser.findIndexAtTime(MusicUtils.playbackService.getPosition());
                lyricView.messageHandler.obtainMessage(8, index, 0).sendToTarget();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Removing first leaves only one pending copy, even when run was also posted from
        // elsewhere.
        lyricView.removeCallbacks(this);
        lyricView.postDelayed(this, 500L);
    }
}
