/*
 * Calls the activity's updateButtonState2 with 1, 1, 1; ResetPlaybackRunnable is the counterpart
 * that passes 0, 0, 0.
 */
package com.evrevia.music;

final class ApplyPlaybackRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;

    ApplyPlaybackRunnable(MediaPlaybackActivityJoygorNew activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.updateButtonState2(1, 1, 1);
    }
}
