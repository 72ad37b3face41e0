/*
 * Reacts to storage broadcasts for GridCategoryActivity: every broadcast refreshes playback state,
 * an unmount or bad removal calls onMediaUnmounted, and a mount calls onMediaMounted and then
 * reloads the activity's loader.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.music.util.MusicUtils;

final class MediaMountReceiver extends BroadcastReceiver {
    final GridCategoryActivity activity;

    MediaMountReceiver(final GridCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MusicUtils.refreshPlaybackState();
        // Only a clean unmount clears the media cache; a bad removal skips this step but still
        // takes the unmounted path below.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            MusicUtils.clearMediaCache();
        }
        if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED) ||
                intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            MusicUtils.onMediaUnmounted(activity);
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            MusicUtils.onMediaMounted(activity);
            activity.loader.forceLoad();
        }
    }
}
