/*
 * A MediaPlayer that listens to its own completion and can start a stored next player itself. The
 * constructor probes setNextMediaPlayer by reflection but sets compatMode true on every path. As a
 * result, both setters below keep their arguments in fields rather than passing them to
 * MediaPlayer.
 */
package com.evrevia.music;

import android.media.MediaPlayer;
import android.os.SystemClock;

final class CompatMediaPlayer extends MediaPlayer implements
        MediaPlayer.OnCompletionListener {
    private MediaPlayer nextPlayer;
    private OnCompletionListener completionListener;
    private boolean compatMode;

    public CompatMediaPlayer() {
        compatMode = true;
        try {
            LogUtil.logDebugTagged("PlaybackSvr",
                    "CompatMediaPlayer construct", new Object[0]);
            MediaPlayer.class.getMethod("setNextMediaPlayer",
                    new Class[] { android.media.MediaPlayer.class });
            compatMode = true;
            LogUtil.logDebugTagged("PlaybackSvr", "feilei do what???",
                    new Object[0]);
        } catch (NoSuchMethodException e) {
            compatMode = true;
            LogUtil.logDebugTagged("PlaybackSvr", "here cause anr ?? ",
                    new Object[] { e });
        }
        // Registering through super skips the override, which in compat mode would only store this
        // as completionListener and leave the underlying player without a listener.
        super.setOnCompletionListener(this);
    }

    @Override
    public final void onCompletion(MediaPlayer Player) {
        if (nextPlayer != null) {
            SystemClock.sleep(50L);
            nextPlayer.start();
        }
        // Completion is reported after the next player has been started, with this wrapper passed
        // as the source.
        if (completionListener != null)
            completionListener.onCompletion(this);
    }

    @Override
    public final void setNextMediaPlayer(MediaPlayer next) {
        if (compatMode)
            nextPlayer = next;
        else
            super.setNextMediaPlayer(next);
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        if (compatMode)
            completionListener = listener;
        else
            super.setOnCompletionListener(listener);
    }
}
