/*
 * Receives each loaded page of chart songs as a SongListInfo in msg.obj, appends the songs to
 * activity.songs and refreshes the list adapter.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongListInfo;

final class ChartSongHandler extends Handler {
    /**
     * Running total of songs appended by this handler over its lifetime, used only to number the
     * log lines.
     */
    private int songCount;
    final ChartDetailActivity activity;

    ChartSongHandler(ChartDetailActivity activity) {
        this.activity = activity;
        songCount = 0;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Cleared for every message, even a null one, so later load errors no longer show the
        // no-data view.
        activity.firstLoad = false;
        SongListInfo info = (SongListInfo) msg.obj;
        if (info == null) {
            return;
        }
        // ScrollLoadListener loads more only while the list holds fewer items than this value; for
        // totalNumber 50 it becomes 51.
        activity.defaultPage = info.totalNumber + 1;
        if (info.songs != null && info.songs.size() > 0) {
            int count = info.songs.size();
            for (int i = 0; i < count; i++) {
                SongInfo song = info.songs.get(i);
                activity.songs.add(song);
                songCount++;
                LogUtil.logError(null, "当前加载: " + String.format("%4d ", songCount) + song.musicName);
            }
            activity.songAdapter.notifyDataSetChanged();
            if (activity.songs.size() > 0) {
            } else {
                ChartDetailActivity.showNoData(activity);
            }
        }
    }
}
