/*
 * Repeating tick that drives the desktop lyric display from the playback service held in
 * serviceRef. With no lyric loaded, it only checks whether playback is within 2000 ms of the end
 * and stops there. With a lyric, it shows the lines for the current play position, restarting from
 * the first line on the first tick of a display. While the service is playing, it reposts itself
 * every 300 ms.
 */
package com.evrevia.music.view;

import com.evrevia.music.LogUtil;
import com.evrevia.music.MediaPlaybackService;
import com.evrevia.music.util.AppLog;

final class DesktopLyricTask implements Runnable {
    final DesktopLyricView lyricView;

    DesktopLyricTask(final DesktopLyricView lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public final void run() {
        if (null == this.lyricView.currentLrc) {
            final long sleep = 1000;
            final long send = 1000;
            LogUtil.logError("DesktopLyricView", "歌词为空",
                    "sendLyric " + sleep + ", " + send);
            final long finish = 2000;
            // Example: at position 178500 of a 180000 ms track, 178500 + 2000 >= 180000, so the
            // task returns without reposting.
            if (((MediaPlaybackService) this.lyricView.serviceRef.get()).position() + finish
                    >= ((MediaPlaybackService) this.lyricView.serviceRef.get()).duration()) {
                LogUtil.logError("DesktopLyricView",
                        "歌词播放完毕: finish:" + ((MediaPlaybackService) this.lyricView.serviceRef.get()).position() + ","
                                + ((MediaPlaybackService) this.lyricView.serviceRef.get()).duration());
                return;
            }
        } else {
            if (this.lyricView.isDisplaying) {
                this.lyricView.lyricFile.setIndex(-1); //从第一行开始
                LogUtil.logError("DesktopLyricView",
                        "刚刚开始显示歌词: SvrTime=" + ((MediaPlaybackService) this.lyricView.serviceRef.get()).position());
                DesktopLyricView.showLinesAtPlayPosition(this.lyricView);
                DesktopLyricView.stopDisplaying(this.lyricView);
            }
            if (null != this.lyricView.currentLrc && this.lyricView.isScheduled) {
                DesktopLyricView.showLinesAtPlayPosition(this.lyricView);
            } else {
                AppLog.errorTagged("DesktopLyricView", "mPlayLyricThreadRunFlag=" + this.lyricView.isScheduled);
            }
        }
        // Removing before reposting keeps only one pending copy of this task on scrollHandler.
        this.lyricView.scrollHandler.removeCallbacks(this);
        if (((MediaPlaybackService) this.lyricView.serviceRef.get()).isPlaying()) {
            this.lyricView.scrollHandler.postDelayed(this, 300);
        }
    }
}
