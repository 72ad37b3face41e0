/*
 * Finishes the asynchronous preparation begun by MultiPlayer.applyDataSource: it marks the player
 * prepared and reports a play state change. If start() was already requested, it also starts
 * playback, applies effects and stores the audio session id.
 */
package com.evrevia.music;

import android.media.MediaPlayer;
import android.os.Message;
import android.content.Context;

import com.evrevia.music.util.AppLog;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

    final MultiPlayer player;

    PreparedListener(final MultiPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        // Holding playerLock keeps start(), pause() and reset() from changing needStart or the
        // flags during the callback.
        synchronized (player.playerLock) {
            // This is sent on every prepared callback, even when the player is not initialized.
            player.service.mNotifyHandler.sendEmptyMessage(4369);
            AppLog.info("PlaybackSvr", "onPrepared, 异步缓冲prepre_OK");
            // A prepared callback that arrives after reset() cleared initialized is only logged
            // and leaves prepared false.
            if (player.initialized) {
                // When the MediaPlayer object preparation is complete,
                // onPrepared() is called with the MediaPlayer enter the Prepared state
                player.prepared = true;
                player.state = 2;
                //通知客户端，播放状态改变
                final Message msg = player.handler.obtainMessage(9, "com.evrevia.music.playstatechanged");
                player.handler.sendMessage(msg);
                if (player.needStart) {
                    AppLog.info("PlaybackSvr", "need start, mCurrentMediaPlayer.start();");
                    player.player.start();
                    player.applyEffects();
                    // 保存SessionID
                    try {
                        // Saved under key sid in the SessionIdqq preferences; a failure to save is
                        // ignored and playback continues.
                        player.service.getSharedPreferences("SessionIdqq", Context.MODE_PRIVATE).edit().putInt("sid", player.player.getAudioSessionId()).commit();
                    } catch (final Exception e) {
                    }
                    player.state = 3;
                    player.service
                            .onPlaybackStarted();
                }
            } else {
                AppLog.errorTagged("PlaybackSvr", "MediaPlayer mIsInitialized == false @ onPrepared");
            }
        }
    }
}
