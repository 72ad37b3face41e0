/*
 * Turns the app's playback broadcasts into work on the activity's uiHandler. Play-state and
 * clear-all broadcasts re-post trackUpdateRunnable or refreshRunnable. A songinfo_prepared
 * broadcast stores the new track's id, net id, name and artist on the activity and restarts the
 * progress ticker. A progress change schedules the next update and queues a cleanup 500 ms later.
 * The metachanged action is matched but does nothing.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlaybackStatusReceiver extends BroadcastReceiver {
    final MediaPlaybackActivityJoygorNew playback;

    PlaybackStatusReceiver(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.logDebugTagged("MediaPlaybackActivityJoygorNew", "播放界面-广播接收.Status changed..", "action=" + action);
        if (action.equals("com.evrevia.music.metachanged")) {
        } else if (action.equals("com.evrevia.music.playstatechanged")) {
            // Removing the pending copy before posting leaves at most one queued run of the
            // runnable, however many broadcasts arrive.
            this.playback.uiHandler.removeCallbacks(this.playback.trackUpdateRunnable);
            this.playback.uiHandler.post(this.playback.trackUpdateRunnable);
        } else if ("com.evrevia.music.ACTION.clear_all".equals(action)) {
            this.playback.uiHandler.removeCallbacks(this.playback.refreshRunnable);
            this.playback.uiHandler.post(this.playback.refreshRunnable);
        } else if ("com.evrevia.music.ACTION.songinfo_prepared".equals(action)) {
            // Missing numeric extras default to -1 and missing string extras come back as null.
            long id = intent.getLongExtra("albumId", -1);
            long artistId = intent.getLongExtra("artistId", -1);
            long trackId = intent.getLongExtra("trackId", -1);
            String albumName = intent.getStringExtra("albumName");
            String trackArtistName = intent.getStringExtra("artistName");
            String trackName = intent.getStringExtra("trackName");
            String netId = intent.getStringExtra("netId");
            String fullPath = intent.getStringExtra("path");
            // The track name goes to lastFileName and the artist name to lastPath;
            // UpdateDisplayRunnable later passes these two fields to updateTrackInfo.
            this.playback.lastTrackId = trackId;
            this.playback.appName = netId;
            this.playback.lastFileName = trackName;
            this.playback.lastPath = trackArtistName;
            this.playback.uiHandler.removeCallbacks(this.playback.progressTicker);
            this.playback.uiHandler.post(this.playback.progressTicker);
            this.playback.restartProgressTicker();
        } else if ("com.evrevia.music.ACTION.progress_changed".equals(action)) {
            // The value returned by refreshProgress is handed to scheduleProgressUpdate, and 500
            // ms later RemoveMessagesRunnable clears message 1 from uiHandler.
            this.playback.scheduleProgressUpdate(this.playback.refreshProgress());
            this.playback.uiHandler.postDelayed(new RemoveMessagesRunnable(this), 500);
        }
    }
}
