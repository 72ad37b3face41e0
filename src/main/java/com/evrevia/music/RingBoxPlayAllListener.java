/*
 * Play-all button handler for the ring box. Once data has loaded and the box is not empty, it
 * saves every song locally and refreshes the playback state. It then plays the whole id and URL
 * lists under the box's id and name and broadcasts the first song as the current music change.
 * Before loading finishes it only posts a wait message, and for an empty box a no-data message.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;

import com.evrevia.music.api.response.SongDetailInfo;
import com.evrevia.music.api.response.SongDetailKey;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.MusicUtils;

final class RingBoxPlayAllListener implements android.view.View.OnClickListener {
    final RingBoxDetailActivity activity;


    RingBoxPlayAllListener(RingBoxDetailActivity activity) {
       
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.dataLoaded) {
        	if (!activity.isEmptyBox) {
        		SongDetailInfo songdetailinfo1 = null;
                int size = activity.songs.size();
            // the first song is announced in the broadcast below
            boolean flag1 = false;
            // Every index is saved; flag1 ensures only index 0 is kept as the song for the
            // broadcast.
            for (int j = 0; j < size; j++) {
                if (!flag1) {
                    SongDetailInfo songdetailinfo = (SongDetailInfo) activity.songs.get(j);
                    flag1 = true;
                    songdetailinfo1 = songdetailinfo;
                }
                activity.saveSongToLocal(j);
            }

            MusicUtils.refreshPlaybackState();
            MusicUtils.refreshPlaybackState();
            MusicUtils.playSongList(activity.context, activity.songIds, activity.songUrls, String.valueOf(activity.boxId), activity.boxName, PanelSource.RINGBOX);
            SongInfo songinfo = new SongInfo();
            // With an empty songs list no first song is found, so the broadcast carries empty name
            // fields and no music id.
            if (songdetailinfo1 != null) {
                songinfo.musicId = songdetailinfo1.getValue(SongDetailKey.musicId);
                songinfo.musicName = songdetailinfo1.getValue(SongDetailKey.musicName);
                songinfo.singerName = songdetailinfo1.getValue(SongDetailKey.singerName);
            } else {
                songinfo.musicName = "";
                songinfo.singerName = "";
            }
            activity.sendBroadcast((new Intent()).setAction("com.qualcomm.music.music_change").putExtra("SongInfo",songinfo));
            return;
        	} else {
                RingBoxDetailActivity.postItemUpdate(activity, R.string.no_data);
        	}
        } else {
        	RingBoxDetailActivity.postItemUpdate(activity, R.string.wait_loading);
        }
        }

}
