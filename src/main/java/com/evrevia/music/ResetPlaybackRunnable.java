/*
 * Calls updateButtonState2 with 0, 0, 0, the counterpart of ApplyPlaybackRunnable's 1, 1, 1.
 */
package com.evrevia.music;

final class ResetPlaybackRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;

    ResetPlaybackRunnable(MediaPlaybackActivityJoygorNew musicPlaybackActivity) {
        this.activity = musicPlaybackActivity;
    }

    public final void run() {
        this.activity.updateButtonState2(0, 0, 0);
    }
}
