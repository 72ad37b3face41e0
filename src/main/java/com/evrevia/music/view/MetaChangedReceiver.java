/*
 * Reloads lyrics for the lyric view when playback metadata changes. For a metachanged broadcast,
 * it reads the path, track and net song id extras and passes them to PlayingLyricView.findLyric,
 * with the path parsed as a Uri.
 */
package com.evrevia.music.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrevia.music.LogUtil;

final class MetaChangedReceiver extends BroadcastReceiver {
    final PlayingLyricView lyricView;

    MetaChangedReceiver(PlayingLyricView lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (action.equals("com.evrevia.music.metachanged")) {
            final String filePath = intent.getStringExtra("path");
            final String songName = intent.getStringExtra("track");
            final String netSongId = intent.getStringExtra("netsongid");
            LogUtil.logDebugTagged("lyric", "META_CHANGED", new Object[]{"path=" + filePath, "track=" + songName, "netId=" + netSongId});
            // Broadcasts without a path are logged but not looked up.
            if (null != filePath) {
                PlayingLyricView.findLyric(lyricView, Uri.parse(filePath), songName, netSongId);
            }
        }
    }
}
