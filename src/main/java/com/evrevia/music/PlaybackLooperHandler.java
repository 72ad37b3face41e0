/*
 * Handler bound to a Looper the caller passes in, not the constructing thread's, so posting what 1
 * runs the activity's toggleFavorite on that Looper's thread.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PlaybackLooperHandler extends Handler {
    final MediaPlaybackActivityJoygorNew activity;

    public PlaybackLooperHandler(
            MediaPlaybackActivityJoygorNew activity,
            Looper looper) {
        super(looper);
        this.activity = activity;
    }

    /**
     * Only what 1 does anything: the favourite button's toggle, off the UI thread.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case 1:
                activity.toggleFavorite();
                break;
        }
    }
}
