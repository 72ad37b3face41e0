/*
 * Stores the latest buffering percent reported by the player in the owning MultiPlayer, under its
 * bufferLock, so that getBufferPercent reads a consistent value.
 */
package com.evrevia.music;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final MultiPlayer player;

    BufferingListener(final MultiPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public final void onBufferingUpdate(final MediaPlayer mp, final int percent) {
        synchronized (player.bufferLock) {
            player.bufferPercent = percent;
        }
    }
}
