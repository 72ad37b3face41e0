/*
 * Blanks the playback screen after the playlist is cleared: track and artist text are emptied,
 * track info is reset with -1, and lyrics are cleared if the lyric fragment exists.
 */
package com.evrevia.music;

final class ClearPlaylistRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;

    ClearPlaylistRunnable(MediaPlaybackActivityJoygorNew activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.mTrackName.setText("");
        this.activity.mArtistName.setText("");
        this.activity.updateTrackInfo("", "", -1);
        LogUtil.logDebugTagged("MediaPlaybackActivityJoygorNew", "清空播放列表了, 清除歌词",
                new Object[]{"com.evrevia.music.ACTION.clear_all"});
        if (this.activity.mLyricFragment != null)
            this.activity.mLyricFragment.clearLyric();
    }
}
