/*
 * Repeating lyric ticker for the current-lyric fragment that reschedules itself on the scroll
 * handler every 200 ms. Each run first resyncs the lyric after a backward seek. When no lyric is
 * current, it sends an empty line timed to the track's end. Otherwise, while the fragment is
 * active, it moves the parser to the playback position, sets lineIndex, and sends the current line
 * with its time until the next line. It shares lyricInfo, lineIndex, active and lyricReady with
 * the touch listener and the fragment.
 */
package com.evrevia.music;

import android.os.RemoteException;

import com.evrevia.music.util.LyricInfo;
import com.evrevia.music.util.MusicUtils;

final class LyricUpdateRunnable implements Runnable {
    final MusicCurrentLyricFragment fragment;
    LyricUpdateRunnable(MusicCurrentLyricFragment fragment) {
        this.fragment=fragment;
        this.counter = 1;
    }
    int counter;

    @Override
    public final void run() {
        // -1 means no next line time has been found yet, which selects the duration fallback
        // further down.
        long nextTime = -1;
        long time = 0;
        int currentIndex=0;
        // A position before the shown line, after a seek backwards, re-seeks the lyric as
        // playLyric does.
        try {
            if (fragment.active && MusicUtils.playbackService != null) {
                LyricInfo shown = fragment.lrcParser.getLyricAt(fragment.lineIndex - 1);
                long position = MusicUtils.playbackService.getPosition();
                // For example, with the shown line at 30000 ms and a position of 12000 ms, the
                // parser is re-seeked to 12000.
                if (shown != null && position < shown.time) {
                    fragment.lyricInfo = fragment.lrcParser.seekTo(position);
                }
            }
        } catch (RemoteException e) {
            LogUtil.logError("MusicCurrentLyricFragment", "@mLyricRunnable: error", e);
        }
        // No current lyric line: a blank line is sent lasting the track duration plus 600 ms.
        if (fragment.lyricInfo == null) {
            LogUtil.logError("MusicCurrentLyricFragment", "@mLyricRunnable: LyricInfo null!!!",
                    "sendLyric "+"1000, 1000");
            try {
                // Same player lookup order as the touch listener. If no player is found, the run
                // returns before rescheduling, so no further runs are queued.
                IPlaybackService player = null;
                if (fragment.player != null) {
                    player = fragment.player;
                } else if (fragment.playbackActivity != null && fragment.playbackActivity.getService() != null) {
                    player = fragment.playbackActivity.getService();
                } else {
                    if (MusicUtils.playbackService != null) {
                        player = MusicUtils.playbackService;
                    } else {
                        LogUtil.logError("MusicCurrentLyricFragment", "@mLyricRunnable: svr null");
                        return;
                    }
                }
                time = player.getDuration() + 600;
                fragment.sendLyricLine(time, "", fragment.lineIndex);
                // Within 2 s of the end, e.g. position 178500 of 180000 ms, the run returns
                // without rescheduling.
                if (player.getPosition() + 2000 >= player.getDuration()) {
                    LogUtil.logError("MusicCurrentLyricFragment",
                            "@mLyricRunnable: 歌词播放即将完毕: finish:"+player.getDuration()+","+player.getPosition());
                    return;
                }
            } catch (RemoteException e) {
                LogUtil.logError("MusicCurrentLyricFragment", "@mLyricRunnable: error", e);
            }
        } else {
            LyricInfo lastInfo = null;
            // lyricReady marks the first run after lyrics load. The current line is sent once,
            // with its time minus the time of getLyricAt(-1) (or minus 0 when that is null) as its
            // duration, and then the flag is reset.
            if (fragment.lyricReady) {
                lastInfo = fragment.lrcParser.getLyricAt(-1);
                LogUtil.logError("MusicCurrentLyricFragment", "@mLyricRunnable: 刚刚开始显示歌词", "" + fragment.lrcParser.getLyricAt(-1));
                time = fragment.lyricInfo.time - (lastInfo == null ? 0 : lastInfo.time);
                fragment.sendLyricLine((int) time, fragment.lyricText, fragment.lrcParser.indexOf(fragment.lyricInfo));

                fragment.resetLyricReady();

            }
            if (fragment.lyricInfo != null) {
                if (fragment.active) {
                    if (MusicUtils.playbackService != null) {
                        // Compares whole seconds: a line at 65400 ms and a position of 65900 ms
                        // both give 65, so the parser is not moved.
                        int mLyricCurrentTimeSec = fragment.lyricInfo.time / 1000;
                        int mLyricTotalTime = 0;
                        try {
                            mLyricTotalTime = (int) MusicUtils.playbackService.getPosition();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (mLyricCurrentTimeSec <= mLyricTotalTime / 1000) {
                            // Only a position in a later second moves the parser. If no line
                            // matches that position, the last line is used.
                            if (mLyricCurrentTimeSec < mLyricTotalTime / 1000) {
                                fragment.lyricInfo = fragment.lrcParser.seekTo((long) mLyricTotalTime);
                                if (fragment.lyricInfo == null) {
                                    fragment.lyricInfo = fragment.lrcParser.getLyricAt(fragment.lrcParser.getCount() - 1);
                                }
                            }
                            if (fragment.lyricInfo != null) {
                                time = fragment.lyricInfo.time;
                                currentIndex = fragment.lrcParser.indexOf(fragment.lyricInfo);
                                // lineIndex counts from 1, as the highlight and the drag read it.
                                fragment.lineIndex = currentIndex + 1;
                                // Advancing the parser provides the next line's start time, and
                                // lyricInfo keeps that next line for the following run.
                                fragment.lyricInfo = fragment.lrcParser.next();
                                if (fragment.lyricInfo != null) {
                                    nextTime = fragment.lyricInfo.time;
                                }

                                // With no next line, the next time falls back to the track
                                // duration.
                                if (nextTime < 0) {
                                    try {
                                        nextTime = MusicUtils.playbackService.getDuration();
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                LogUtil.logError("MusicCurrentLyricFragment",
                                        "@mLyricRunnable: nextTime:" + nextTime +",currentTime:"+ time+",CurrentIndex:"+currentIndex);
                                // The duration is the gap to the next line, e.g. next at 70000 and
                                // current at 65000 gives 5000 ms; it is sent with the 1-based line
                                // number.
                                fragment.sendLyricLine((int) (nextTime - time), fragment.lyricText, currentIndex + 1);
                            }
                        }
                    }
                }

            }
        }
        // Removing the pending callbacks first keeps only one copy of this runnable queued; it
        // runs again 200 ms later.
        fragment.scrollHandler.removeCallbacks(this);
        fragment.scrollHandler.postDelayed(this, 200L);
    }
}
