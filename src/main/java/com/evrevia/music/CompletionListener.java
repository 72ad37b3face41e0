/*
 * Ends a track in one of two ways: a queued next player replaces the finished current one and
 * message 8 is posted, or else messages 5 and 6 are posted while a wake lock is held.
 */
package com.evrevia.music;

import android.media.MediaPlayer;

import com.evrevia.music.util.AppLog;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

    final MultiPlayer player;

    CompletionListener(final MultiPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        AppLog.debug(" mutilyplayer onCompletion");
        if (
                mp == player.player
                        &&
                        player.nextPlayer != null
                ) {
            player.player.release();
            player.player = player.nextPlayer;
            player.nextPlayer = null;
            player.handler.sendEmptyMessage(8);
        } else {
            // The lock is held for at most 30 seconds and keeps the device awake while messages 5
            // and 6 are handled, in the order they were sent.
            player.service.mWakeLock.acquire(30000);
            player.handler.sendEmptyMessage(5);
            player.handler.sendEmptyMessage(6);
        }
    }
}
