package com.evrevia.music;

final class ClearPlaylistRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;

    ClearPlaylistRunnable(MediaPlaybackActivityJoygorNew activity) {
        this.activity = activity;
    }

    /**
     * Blanks title, artist and lyric text when the playlist is cleared; the lyric fragment may not
     * exist yet.
     */
    public final void run() {
        this.activity.trackNameText.setText("");
        this.activity.artistNameText.setText("");
        this.activity.showLyricInfo("", "");
        LogUtil.logDebugTagged("MediaPlaybackActivityJoygorNew", "清空播放列表了, 清除歌词",
                new Object[]{"com.evrevia.music.ACTION.clear_all"});
        if (this.activity.lyricFragment != null)
            this.activity.lyricFragment.clearLyric();
    }
}
