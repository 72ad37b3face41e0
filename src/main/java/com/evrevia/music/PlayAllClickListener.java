/*
 * Handles the play-all button of the chart screen. It collects every song with a preview URL,
 * caches each one, and hands the list to MusicUtils.playSongList. It then broadcasts the first
 * playable song as the current music change.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class PlayAllClickListener implements View.OnClickListener {
    final ChartDetailActivity activity;
    
    PlayAllClickListener(ChartDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        // ////////////////////过滤无效点击/////////////////////
        long currentClickTime = System.currentTimeMillis();
        // Clicks that isClickAllowed rejects, judged from the current time, are dropped with only
        // a log entry.
        if (!ChartDetailActivity.isClickAllowed(activity, currentClickTime)) {
            LogUtil.logDebugTagged("ChartDetailActivity", "过滤无效点击", new Object[0]);
            return;
        }
        // //////////正在加载播放列表时,再次点击播放全部不予响应//////////////

        if (activity.loadingAnimation != null && activity.loadingAnimation.isRunning()) {
            LogUtil.logDebugTagged("ChartDetailActivity", "正在添加到正在播放列表时,再次点击播放全部不予响应", new Object[0]);
            return;
        }
        // The button stays disabled only while this method runs and is enabled again at its end.
        view.setEnabled(false);
        SongInfo firstPlaySong = null;
        if (activity.songs != null && activity.songs.size() > 0) {
            ImageButton btn = (ImageButton) view;
            btn.setImageDrawable(activity.loadingAnimation);
            activity.loadingAnimation.start();
            int count = activity.songs.size();
            boolean isFirst = false;
            List<String> musicIds = new ArrayList<String>();
            List<String> songs = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                SongInfo song = activity.songs.get(i);
                // Songs without lowListenUrl are skipped. musicIds and songs stay parallel, so
                // index i of one matches index i of the other.
                if( (song.lowListenUrl == null) || (song.lowListenUrl.length() <= 0) ) {
                    
                } else {
                    // isFirst flips once, so firstPlaySong is the first song in chart order that
                    // has a URL.
                    if(!isFirst) {
                        isFirst = true;
                        firstPlaySong = song;
                    }
                    musicIds.add(song.musicId);
                    songs.add(song.lowListenUrl);
                    WeakReference ref = new WeakReference(activity.getBaseContext());
                    MusicUtils.cacheSongInfo(ref, song);
                }
            }
            MusicUtils.refreshPlaybackState();
            MusicUtils.refreshPlaybackState();
            // If no song has a URL, both lists are empty and are still passed on. firstPlaySong
            // then stays null, so no broadcast follows.
            MusicUtils.playSongList(activity, musicIds, songs, activity.chartId, activity.chartName, PanelSource.CHART);
        } else {
            activity.showMessage(R.string.no_data);
        }
        // The broadcast happens only after the playlist has been handed over, and never when the
        // chart is empty.
        if(firstPlaySong != null) {
            activity.sendBroadcast(new Intent("com.qualcomm.music.music_change").putExtra("SongInfo", firstPlaySong));
        }
        view.setEnabled(true);
    }
}
