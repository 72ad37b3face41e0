/*
 * Plays a single chart song on tap. After filtering taps, it checks the network and the preview
 * URL, broadcasts the song as the current music change, caches it and starts playback through
 * MusicUtils.playSong.
 */
package com.evrevia.music;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;

final class SongItemClickListener implements AdapterView.OnItemClickListener {
    final ChartDetailActivity activity;
    
    SongItemClickListener(ChartDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Log.i("adaonItemClick", "position = " + pos);
        
      // The list position is shifted down by one, and a shifted position of 0 is ignored. The song
      // index is then selectedPosition - 1, so tapped position 3 becomes 2 and plays songs.get(1).
      pos = pos - 1;
      
        if (pos == 0) {
            return;
        }
        // ////////////////////点击过滤/////////////////////
        long currentItemClickTime = System.currentTimeMillis();
        if (!ChartDetailActivity.isClickAllowed(activity, currentItemClickTime)) {
            return;
        }
        activity.selectedPosition = pos;
        // With no network a message is shown, but selectedPosition has already been updated. A
        // position past the end of songs returns quietly.
        if (!activity.netAvailable) {
            activity.showMessage(R.string.network_unavailable);
            return;
        } else if ((activity.selectedPosition - 1) >= activity.songs.size()) {
            return;
        }

        SongInfo itemInfo = activity.songs.get(activity.selectedPosition - 1);
        // Songs without a preview URL show a message instead of playing.
        if (TextUtils.isEmpty(itemInfo.lowListenUrl)) {
            activity.showMessage(R.string.song_preview_not_support);
            return;
        }
        

        // The broadcast is sent before caching and playback start.
        activity.sendBroadcast(
                new Intent()
                .setAction("com.qualcomm.music.music_change")
                .putExtra("SongInfo", itemInfo)
                );

        WeakReference ref = new WeakReference(activity.getBaseContext());
        MusicUtils.cacheSongInfo(ref, itemInfo);
        MusicUtils.playSong(activity.getBaseContext(), itemInfo.musicId, itemInfo.lowListenUrl, activity.chartId, activity.chartName, PanelSource.CHART);
    }

    
}
