/*
 * Broadcasts the next-track command through the activity's appContext and logs it; whatever
 * listens for that action performs the skip.
 */
package com.evrevia.music;

import android.content.Intent;

import com.evrevia.music.util.AppLog;

final class NextTrackRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;

    NextTrackRunnable(MediaPlaybackActivityJoygorNew activity) {
        this.activity = activity;
    }

    public final void run() {
        Intent intent = new Intent(
                "com.evrevia.music.musicservicecommand.next");
        this.activity.appContext.sendBroadcast(intent);
        AppLog.info("MediaPlaybackActivityJoygorNew", "gotoNext");
    }
}
