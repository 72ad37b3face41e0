/*
 * Handles storage and media-scanner broadcasts for the track list. A scan start or finish
 * refreshes playback state and posts a re-query. An unmount or bad removal also calls the
 * unmounted hook and tells the activity its storage changed. A mount calls the mounted hook.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.music.util.MusicUtils;

final class MediaStateReceiver3 extends BroadcastReceiver {
	final TrackBrowserActivity activity;

    MediaStateReceiver3(TrackBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action) || Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
            MusicUtils.refreshPlaybackState();
            activity.reScanHandler.sendEmptyMessage(0);
            
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED) || intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            MusicUtils.onMediaUnmounted(activity);
            activity.reScanHandler.sendEmptyMessage(0);
            activity.onStorageChanged();
            
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            // Both branches run the mounted hook; only a screen not showing the now-playing queue
            // also gets the storage-changed call.
            if (activity.playlist != null && "nowplaying".equals(activity.playlist)) {
            	MusicUtils.onMediaMounted(activity);
            } else {
            	MusicUtils.onMediaMounted(activity);
            	activity.onStorageChanged();
            }
        }
    }

}
