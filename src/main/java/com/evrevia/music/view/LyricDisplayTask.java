/*
 * Repeating task that feeds the playing lyric view. Each run finds the current line and how long
 * it lasts, hands text, index and time to sendLyricMessage, and reposts itself every 200 ms. It
 * shares lyricInfo, hasLyric, showing and lineIndex with PlayingLyricView and its touch listener,
 * and asks the remote playback service for position and duration.
 */
package com.evrevia.music.view;

import android.os.RemoteException;

import com.evrevia.music.LogUtil;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.LyricInfo;
import com.evrevia.music.util.MusicUtils;

final class LyricDisplayTask implements Runnable {
    int lyricCounter;
    final PlayingLyricView lyricView;

    LyricDisplayTask(PlayingLyricView lyricView) {
        this.lyricView = lyricView;
        this.lyricCounter = 1;
    }

    @Override
    public final void run() {
        if (lyricView.lyricInfo == null) {
            final long sleep = 5000L; // 稍等5s
            this.lyricView.sendLyricMessage(sleep, null, 0);
            try {
                final long finish = 3000;
                // Within 3000 ms of the end the task returns without reposting, e.g. 177500 + 3000
                // >= 180000. With no service, it keeps repeating.
                if (MusicUtils.playbackService != null && MusicUtils.playbackService.getPosition() + finish >= MusicUtils.playbackService.getDuration()) {
                    AppLog.verboseTagged("lyric", "finish:" + MusicUtils.playbackService.getPosition() + "," + MusicUtils.playbackService.getDuration());
                    return;
                }
            } catch (final RemoteException re) {
                re.printStackTrace();
            }
        } else {
            if (lyricView.hasLyric) {
                // Index -1 is taken as the head line, so the delay is relative to it, e.g. a
                // current line at 12000 and a head at 2000 give 10000 ms.
                final LyricInfo headLine = this.lyricView.lyricParser.getLyricAt(-1);
                LogUtil.logDebugTagged("lyric", "开始显示歌词", new Object[]{"info=" + headLine, "mTotalLrc=" + this.lyricView.lyricText, "idx=" + this.lyricView.lyricParser.indexOf(this.lyricView.lyricInfo)});
                // 当前行相对首行的时间差
                final int sleep = this.lyricView.lyricInfo.time - (headLine != null ? headLine.time : 0);
                this.lyricView.sendLyricMessage(sleep, this.lyricView.lyricText, this.lyricView.lyricParser.indexOf(this.lyricView.lyricInfo));

                // Cleared so this start-up block is skipped on later ticks until hasLyric is set
                // again.
                PlayingLyricView.clearHasLyric(lyricView);
            }
            if (null != this.lyricView.lyricInfo && this.lyricView.showing && null != MusicUtils.playbackService) {
                // Times are compared in whole seconds, so it reseeks only when playback is a full
                // second past the line, e.g. a line at 12400 (12 s) and a position of 13100 (13
                // s).
                final int serviceSecond = this.lyricView.lyricInfo.time / 1000;
                int progressSecond = 0;
                try {
                    progressSecond = (int) MusicUtils.playbackService.getPosition();
                } catch (final RemoteException re) {
                    re.printStackTrace();
                }
                // 定位到播放进度对应的歌词行
                if (serviceSecond < progressSecond / 1000) {
                    this.lyricView.lyricInfo = this.lyricView.lyricParser.seekTo(progressSecond);
                    if (null == this.lyricView.lyricInfo) {
                        this.lyricView.lyricInfo = this.lyricView.lyricParser.getLyricAt(this.lyricView.lyricParser.getCount() - 1);
                    }
                }

                if (null != this.lyricView.lyricInfo) {
                    final long currentTime = this.lyricView.lyricInfo.time;
                    this.lyricView.lineIndex = this.lyricView.lyricParser.indexOf(this.lyricView.lyricInfo);

                    // next() advances the parser, so lyricInfo holds the following line for the
                    // next tick while lineIndex keeps the shown one.
                    this.lyricView.lyricInfo = this.lyricView.lyricParser.next(); //下一行 预加载
                    long nextTime = this.lyricView.lyricInfo != null ? this.lyricView.lyricInfo.time : -1;
                    if (nextTime < 0) {
                        //最后一行歌词
                        try {
                            nextTime = MusicUtils.playbackService.getDuration();
                        } catch (final RemoteException re) {
                            re.printStackTrace();
                        }
                    }
                    LogUtil.logDebugTagged("lyric", "显示歌词", new Object[]{"nextTime=" + nextTime, "currTime=" + currentTime, "curIdx=" + this.lyricView.lineIndex});
                    // After the last line, the span runs to the track end, e.g. a line at 170000
                    // in a 180000 ms track gives 10000 ms.
                    final int span = (int) (nextTime - currentTime);
                    this.lyricView.sendLyricMessage(span, this.lyricView.lyricText, this.lyricView.lineIndex + 1);
                }
            }
        }
        // Removing before posting keeps a single queued copy. It runs again 200 ms later.
        this.lyricView.handler.removeCallbacks(this);
        this.lyricView.handler.postDelayed(this, 200L);
    }
}
