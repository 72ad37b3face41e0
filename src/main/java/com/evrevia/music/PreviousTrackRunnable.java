/*
 * Broadcasts the previous-track command through the activity's appContext so the receiver of that
 * action steps back; unlike NextTrackRunnable, it logs nothing.
 */
package com.evrevia.music;

import android.content.Intent;

final class PreviousTrackRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;

    PreviousTrackRunnable(MediaPlaybackActivityJoygorNew activity) {
        this.activity = activity;
    }

    public final void run() {
        Intent intent = new Intent(
                "com.evrevia.music.musicservicecommand.previous");
        this.activity.appContext.sendBroadcast(intent);
    }
}
