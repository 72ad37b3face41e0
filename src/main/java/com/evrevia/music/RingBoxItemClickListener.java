/*
 * Row-click handler for the ring box song list. It drops clicks that come too soon after the
 * previous one and shows a toast when there is no network. Otherwise it copies the clicked song's
 * ids and names into a SongInfo and caches it. It then plays the song from the parallel id and URL
 * lists and broadcasts the SongInfo as a music change.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evrevia.music.api.response.SongDetailInfo;
import com.evrevia.music.api.response.SongDetailKey;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;

final class RingBoxItemClickListener implements AdapterView.OnItemClickListener {
    final RingBoxDetailActivity activity;


    RingBoxItemClickListener(RingBoxDetailActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position,
            long l) {
        // checkClickInterval receives the current time and decides whether to accept the click; a
        // false result ends the click with no feedback.
        if (!RingBoxDetailActivity.checkClickInterval(activity, System.currentTimeMillis())) {
            return;
        }
        activity.networkAvailable = NetWorkHelper.hasAvailableNetwork(activity.context);
        if (!activity.networkAvailable) {
            Toast.makeText(activity.context, R.string.network_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        SongDetailInfo songdetailinfo = (SongDetailInfo) adapterview.getItemAtPosition(position);
        SongInfo songinfo = new SongInfo();
        songinfo.musicId = songdetailinfo.getValue(SongDetailKey.musicId);
        songinfo.musicName = songdetailinfo.getValue(SongDetailKey.musicName);
        songinfo.singerId = songdetailinfo.getValue(SongDetailKey.singerId);
        songinfo.singerName = songdetailinfo.getValue(SongDetailKey.singerName);
        AppLocal.userName = activity.boxId;
        MusicUtils.cacheSongInfo(new WeakReference(activity.context), songinfo);

        // songIds and songUrls are indexed by the same position as the adapter, so both lists must
        // stay aligned with songs.
        MusicUtils.playSong(activity.context, (String)activity.songIds.get(position), (String)activity.songUrls.get(position), activity.boxId,
                    activity.boxName, PanelSource.RINGBOX);
        activity.sendBroadcast((new Intent()).setAction("com.qualcomm.music.music_change").putExtra("SongInfo", songinfo));
    }

}
