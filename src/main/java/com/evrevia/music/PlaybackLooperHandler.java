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
     * Only what 1 does anything, restarting the progress ticker on this handler's looper.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case 1:
                activity.restartProgressTicker();
                break;
        }
    }
}
