/*
 * Receives the playback service's broadcasts for one PlayingLyricViewEx. A track change starts a
 * lyric lookup from the broadcast's path, track, artist and net song id. A play-state change sets
 * the view's paused flag, which LyricTickTask reads.
 */
package com.evrevia.music.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Finds the new song's lyric for PlayingLyricViewEx on metachanged, and pauses its ticks while
 * playback is paused.
 */
final class LyricChangeReceiver extends BroadcastReceiver {
    final PlayingLyricViewEx lyricView;

    LyricChangeReceiver(PlayingLyricViewEx lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.evrevia.music.metachanged".equals(intent.getAction())) {
            String path = intent.getStringExtra("path");
            // A metachanged broadcast without a path is ignored, so the old lyric stays shown.
            if (path != null) {
                PlayingLyricViewEx.findLyric(lyricView, Uri.parse(path), intent.getStringExtra("track"),
                        intent.getStringExtra("artist"), intent.getStringExtra("netsongid"));
            }
        } else if ("com.evrevia.music.playstatechanged".equals(intent.getAction())) {
            // A missing playing extra counts as not playing, so the ticks stop sending lines.
            lyricView.paused = !intent.getBooleanExtra("playing", false);
        }
    }
}
