/*
 * Reacts to playback broadcasts for the mini bar by scheduling work on bar.progressHandler, which
 * it creates when missing. A music_change rebuilds the UI from the SongInfo extra, and a
 * play-state change stores innerstate in bar.state and runs albumRefreshTask. An album change runs
 * playlistRefreshTask, and clear_all drops pending code-100 messages. A progress change refreshes
 * progress at once and calls refreshView half a second later. Every broadcast's extras are logged
 * first, except for the album-change, clear_all and network actions.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;

import com.evrevia.music.api.response.SongInfo;

final class MiniBarReceiver extends BroadcastReceiver {
    final MiniMusicPlayBar bar;
    MiniBarReceiver(MiniMusicPlayBar miniBar) {
        super();
        bar = miniBar;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (bar.progressHandler == null) {
            bar.progressHandler = new Handler();
        }
        String action = intent.getAction();
        String track = intent.getStringExtra("track");
        String artist = intent.getStringExtra("artist");
        // Extras are read up front only for the log; a missing long extra shows as -1 and a
        // missing innerstate as 0.
        Long id = intent.getLongExtra("id", -1L);
        String path = intent.getStringExtra("path");
        int state = intent.getIntExtra("innerstate", 0);
        long albumid = intent.getLongExtra("albumid", -1L);
        String netSongId = intent.getStringExtra("netsongid");
        if (!"com.bean.music.CurrentAlbumChange".equals(action)
                && !"com.evrevia.music.ACTION.clear_all".equals(action)
                && !"newwork_connected".equals(action)) {
            LogUtil.logDebugTagged(
                    "MusicPlayBarLayout",
                    "mini-bar接收广播",
                    new Object[] {
                            "action = " + action, 
                            "id=" + id, 
                            "track = " + track, 
                            "artist = " + artist,
                            "path=" + path,
                            "state=" + state,
                            "albumId=" + albumid,
                            "netId=" + netSongId
                    });
        }
        if (action.equals("com.qualcomm.music.music_change")) {
            SongInfo songInfo = (SongInfo)
                    intent.getSerializableExtra("SongInfo");
            bar.initUI(songInfo);
        } else if (action.equals("com.evrevia.music.playstatechanged")) {
            bar.state = intent.getIntExtra("innerstate", 0);
            // Removing before posting keeps at most one queued copy of the task, however many
            // broadcasts arrive.
            bar.progressHandler.removeCallbacks(bar.albumRefreshTask);
            bar.progressHandler.post(bar.albumRefreshTask);
        } else if (action
                .equals("com.evrevia.music.metachanged")) {
            // nothing to do on a meta change
        } else if (action.equals("com.bean.music.CurrentAlbumChange")) {
            bar.progressHandler.removeCallbacks(bar.playlistRefreshTask);
            bar.progressHandler.post(bar.playlistRefreshTask);
        } else if (action.equals("com.evrevia.music.ACTION.clear_all")) {
            // 清空了播放列表...
            LogUtil.logError("MusicPlayBarLayout", "mini bar clear all???",
                    "here do nothing");
            bar.progressHandler.removeMessages(100);
        } else if (action.equals("newwork_connected")) {
            try {
                if (bar.musicService != null) {
                    // Calls isPlaying on the service and ignores the result.
                    bar.musicService.isPlaying();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } 
        // This check stands apart from the chain above, but no earlier branch matches this action,
        // so only progress_changed broadcasts reach it.
        if("com.evrevia.music.ACTION.progress_changed".equals(action)) {
            bar.queueNextRefresh(bar.updateProgress());
            bar.progressHandler.postDelayed(new ProgressRefresher(this), 500);
        }
    }
}
