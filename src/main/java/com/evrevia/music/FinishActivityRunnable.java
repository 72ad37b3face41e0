/*
 * Finishes the playback activity when run, so closing it can be posted instead of called directly.
 */
package com.evrevia.music;

final class FinishActivityRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;

    FinishActivityRunnable(MediaPlaybackActivityJoygorNew activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.finish();
    }
}
