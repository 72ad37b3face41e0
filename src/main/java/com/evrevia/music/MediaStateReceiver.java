/*
 * Reacts to storage broadcasts for the folder browser. Playback state is refreshed for every
 * broadcast; then an unmount or bad removal, or a mount, is passed to the matching MusicUtils
 * handler.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.music.util.MusicUtils;

/** 接收SD卡挂载/卸载广播动作。 */
final class MediaStateReceiver extends BroadcastReceiver {
    final FolderBrowserActivity activity;
    MediaStateReceiver(FolderBrowserActivity activity) {
        this.activity = activity;
    }
    /** 接收广播。 */
    public final void onReceive(Context context, Intent intent) {
        MusicUtils.refreshPlaybackState();
        // Actions other than these three get only the refresh.
        if (intent.getAction().equals(
                Intent.ACTION_MEDIA_UNMOUNTED)
                || intent.getAction().equals(
                        Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            MusicUtils.onMediaUnmounted(activity);
        } else if (intent.getAction().equals(
                Intent.ACTION_MEDIA_MOUNTED)) {
            MusicUtils.onMediaMounted(activity);
        }
    }
}
