/*
 * Wraps the activity's updatePlayState in a Runnable so the call can be posted and run later.
 */
package com.evrevia.music;

final class DeferredRefreshRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;

    DeferredRefreshRunnable(MediaPlaybackActivityJoygorNew activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.updatePlayState();
    }
}
