/*
 * Binds the playback activity to the playback service. On connect it wraps the binder as the
 * service interface and hands it to the lyric fragment, if one exists. It then refreshes play
 * mode, progress, play state and song info, and starts any pending folder or external-file
 * playback. On disconnect the reference is set back to null, which the seek and favorite handlers
 * check before they call the service.
 */
package com.evrevia.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.evrevia.music.util.AppLog;

final class PlaybackServiceConnection implements ServiceConnection {
    final MediaPlaybackActivityJoygorNew playback;

    PlaybackServiceConnection(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final void onServiceConnected(ComponentName classname, IBinder obj) {
        AppLog.errorTagged("MediaPlaybackActivityJoygorNew", "on service connected");
        // The service reference is stored first because every later step in this method reads it
        // from the activity.
        this.playback.playbackService = MediaPlaybackServiceStub.asInterface(obj);
        if (this.playback.mLyricFragment != null) {
            this.playback.mLyricFragment.setPlaybackActivity(this.playback);
            this.playback.mLyricFragment.setPlayer(this.playback.playbackService);
        }
        this.playback.updatePlayModeFromService();
        this.playback.restartProgressTicker();
        this.playback.updatePlayState();
        this.playback.refreshSongInfo();
        this.playback.refreshSongInfo();
        // When mediaFound is set, the folder held in mediaId is played now that the service is
        // bound.
        if (this.playback.mediaFound) {
            this.playback.playFolderFiles(this.playback.mediaId);
        }
        try {
            if (this.playback.pendingPlay) {
                this.playback.playExternalFile();
            }
            // The mode icon is shown only if the service reports a track: a non-negative song id,
            // active playback, or a non-null current path.
            if (this.playback.playbackService.getSongId() >= 0 || this.playback.playbackService.isPlaying() || this.playback.playbackService.getCurrentPath() != null) {
                this.playback.mModeIcon.setVisibility(View.VISIBLE);
                this.playback.updateModeIcon();
            }
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName classname) {
        AppLog.errorTagged("MediaPlaybackActivityJoygorNew", "on service disconnected");
        this.playback.playbackService = null;
    }
}
