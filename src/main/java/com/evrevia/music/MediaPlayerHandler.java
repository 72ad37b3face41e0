/*
 * Dispatches message codes that drive the playback service's player: track end (repeat or
 * advance), wake lock release, skipping or reopening, audio focus changes, stepwise volume fades,
 * moving to the prepared next position with a fresh metadata cursor, and remote control refresh.
 * The volume field persists between messages, so a fade-in starts from wherever the last fade-out
 * stopped.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.MusicUtils;

final class MediaPlayerHandler extends Handler {
    final MediaPlaybackService service;
    float volume = 1.0F;

    MediaPlayerHandler(MediaPlaybackService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        AppLog2.infoWithTag("hwy", "OnAudioFocusChangeListener");
        MusicUtils.debugLog("mMediaplayerHandler.handleMessage " + msg.what);
        switch (msg.what) {
            default:
                break;
            case 1:
                AppLog.debug("msg TRACK_ENDED");
                // Repeat mode 1 restarts the same track from position 0; any other mode advances
                // with gotoNext(false).
                if (this.service.mRepeatMode == 1) {
                    // 单曲循环
                    this.service.seek(0L);
                    this.service.play();
                    break;
                }
                this.service.gotoNext(false);
                break;
            case 2:
                this.service.mWakeLock.release();
                break;
            case 3:
                // While playback is meant to be running it advances with gotoNext(true); otherwise
                // it reopens the current and next tracks.
                if (this.service.mIsSupposedToBePlaying) {
                    this.service.gotoNext(true);
                    return;
                }
                this.service.openCurrentAndNext();
                break;
            case 4:
                MediaPlaybackService.onAudioFocusChange(this.service, msg.arg1);
                break;
            case 5:
                // fade out step by step down to 0.2
                volume = volume - 0.05F;
                if (this.volume > 0.2F)
                    this.service.mFadeHandler.sendEmptyMessageDelayed(5, 10L);
                else {
                    this.volume = 0.2F;
                }
                if (this.service.mPlayer != null) {
                    this.service.mPlayer.setVolume(this.volume);
                }
                break;
            case 6:
                // fade in step by step up to 1.0
                volume = volume + 0.01F;
                // Rising by 0.01 from the 0.2 floor takes about 80 steps, roughly 800 ms at 10 ms
                // each, before the value is clamped at 1.0.
                if (this.volume < 1.0F)
                    this.service.mFadeHandler.sendEmptyMessageDelayed(6, 10L);
                else {
                    this.volume = 1.0F;
                }
                if (this.service.mPlayer != null)
                    this.service.mPlayer.setVolume(this.volume);
                break;
            case 7:
                // The next position becomes current, and the old cursor is closed before it is
                // replaced so it does not stay open.
                MediaPlaybackService.mPlayPos = this.service.nextPos;
                if (this.service.cursor != null) {
                    this.service.cursor.close();
                    this.service.cursor = null;
                }
                MusicSongInfo info = this.service.getSongInfo(
                        MediaPlaybackService.mPlayList[MediaPlaybackService.mPlayPos]);
                // Type 0 entries are looked up by audio id. Type 1 entries record their path and
                // get a cursor only when they carry a net audio id; otherwise cursor stays null.
                if ((info != null) && (info.getType() == 0)) {
                    this.service.cursor = MediaPlaybackService.queryTrackCursor(this.service, info.getAudioId());
                } else if ((info != null) && (info.getType() == 1)) {
                    this.service.currentPath = info.getPath();
                    if (info.getNetAudioId() != null)
                        this.service.cursor = MediaPlaybackService.queryNetCursor(this.service, 
                                info.getNetAudioId());
                }
                this.service.notifyChange("com.evrevia.music.metachanged");
                this.service.scheduleNotificationUpdate();
                this.service.mWidgetProvider.notifyWidgets(service, "com.evrevia.music.metachanged");
                break;
            case 8:
                this.service.updateRemoteControls();
                break;
        }

    }
}
