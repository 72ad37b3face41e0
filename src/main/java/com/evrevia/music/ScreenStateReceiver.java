/*
 * Stops the playback screen's broadcast handling while the screen is off and resumes it when the
 * screen comes back on. The restarted flag records that playbackReceiver has been unregistered
 * here. Because of it, this receiver registers only after it has unregistered, and unregisters
 * only after it has registered.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class ScreenStateReceiver extends BroadcastReceiver {
    final MediaPlaybackActivityJoygorNew playback;

    ScreenStateReceiver(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
            if (this.playback.restarted) {
                // The filter lists the same five actions that PlaybackStatusReceiver handles.
                IntentFilter f = new IntentFilter();
                f.addAction("com.evrevia.music.playstatechanged");
                f.addAction("com.evrevia.music.metachanged");
                f.addAction("com.evrevia.music.ACTION.songinfo_prepared");
                f.addAction("com.evrevia.music.ACTION.clear_all");
                f.addAction("com.evrevia.music.ACTION.progress_changed");
                this.playback.registerReceiver(this.playback.playbackReceiver, new IntentFilter(f));
                this.playback.restarted = false;
            }
            // Song info and progress are refreshed on every screen-on, whether or not the receiver
            // had to be registered again.
            this.playback.refreshSongInfo();
            this.playback.scheduleProgressUpdate(this.playback.refreshProgress());
        } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            this.playback.resetPlayState();
            if (!this.playback.restarted) {
                // Pending message 1 on uiHandler is dropped before unregistering, so no progress
                // work runs while the screen is off.
                this.playback.uiHandler.removeMessages(1);
                this.playback.unregisterReceiver(this.playback.playbackReceiver);
                this.playback.restarted = true;
            }
        }
    }
}
