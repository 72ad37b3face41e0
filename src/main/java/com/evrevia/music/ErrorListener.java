/*
 * Recovers from a died media server by replacing the player, then two seconds later lets the
 * handler skip ahead or reopen the current track; other errors are left unhandled.
 */
package com.evrevia.music;

import android.media.MediaPlayer;
import android.os.Message;
import android.os.PowerManager;

import com.evrevia.music.util.AppLog;

final class ErrorListener implements MediaPlayer.OnErrorListener {

    final MultiPlayer player;

    ErrorListener(final MultiPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public final boolean onError(final MediaPlayer mpIn, final int what, final int extra) {
        boolean result = true;
        AppLog.errorTagged("PlaybackSvr", "Error:!!!! " + what + "," + extra);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
                player.initialized = false;
                player.player.release();
                // The new player has no listeners until a later successful applyDataSource
                // attaches them.
                player.player = new CompatMediaPlayer();
                player.player.setWakeMode(player.service, PowerManager.PARTIAL_WAKE_LOCK);
                final Message msg = player.handler.obtainMessage(7);
                player.handler.sendMessageDelayed(msg, 2000L);
                break;
            }
            // Returning false makes MediaPlayer call the completion listener next, as the Android
            // API defines.
            default:
                result = false;
                break;
        }
        return result;
    }
}
