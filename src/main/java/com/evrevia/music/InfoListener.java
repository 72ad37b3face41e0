/*
 * Logs each info event from the player and returns false, so every event counts as unhandled and
 * no playback state changes.
 */
package com.evrevia.music;

import android.media.MediaPlayer;

import com.evrevia.music.util.AppLog;

final class InfoListener implements MediaPlayer.OnInfoListener {
    final MultiPlayer player;

    InfoListener(final MultiPlayer player) {
        super();
        this.player = player;
    }
    @Override
    public final boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        AppLog.debug("onInfo what : " + what);
        return false;
    }
}
