/*
 * Broadcasts the toggle-pause command through the activity's appContext; whichever receiver
 * handles that action switches between playing and paused.
 */
package com.evrevia.music;

import android.content.Intent;

final class TogglePauseRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;

    TogglePauseRunnable(MediaPlaybackActivityJoygorNew activity) {
        this.activity = activity;
    }

    public final void run() {
        Intent intent = new Intent(
                "com.evrevia.music.musicservicecommand.togglepause");
        this.activity.appContext.sendBroadcast(intent);
    }
}
