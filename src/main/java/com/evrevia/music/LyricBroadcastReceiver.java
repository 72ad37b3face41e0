/*
 * Reacts to two app broadcasts for the current-lyric fragment. A songinfo_prepared broadcast
 * builds a track-and-artist key and asks the fragment to load lyrics, either from the media store
 * entry when a track id is present or otherwise by network id. A clear_all broadcast clears the
 * shown lyric.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

final class LyricBroadcastReceiver extends BroadcastReceiver {
    final MusicCurrentLyricFragment fragment;
    LyricBroadcastReceiver(MusicCurrentLyricFragment fragment) {
        super();
        this.fragment=fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.evrevia.music.ACTION.songinfo_prepared")) {
            String path = intent.getStringExtra("path");
            String trackName = intent.getStringExtra("trackName");
            String artist = intent.getStringExtra("artistName");

            // Joins track and artist with a plus, e.g. "Song+Singer"; a missing extra shows up as
            // the text "null" in the key.
            String songName = String.format("%s+%s", trackName, artist);

            String netId = intent.getStringExtra("netId");
            // -1 marks a broadcast without a local media store id.
            long trackId = intent.getLongExtra("trackId", -1L);
            LogUtil.logDebugTagged("MusicCurrentLyricFragment", "歌词", songName);
            // A local id such as 42 becomes the media store audio URI ending in /42 and takes
            // precedence over any netId. With neither id present, nothing is loaded and only a log
            // line is written.
            if (trackId >= 0) {
                String timePath = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI+"/"+ trackId;
                fragment.loadLyric(Uri.parse(timePath), songName, null);
            }else if (!TextUtils.isEmpty(netId)) {
                fragment.loadLyric(null, songName, netId);
            }else {
                LogUtil.logDebugTagged("MusicCurrentLyricFragment", "获取歌词", "netSongId null");
            }
        }else if (intent.getAction().equals("com.evrevia.music.ACTION.clear_all")) {
            fragment.clearLyric();
        }
    }
}
