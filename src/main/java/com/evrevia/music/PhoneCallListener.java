/*
 * Pauses playback for phone calls and resumes it afterwards, keeping lastPlaying and wasInCall on
 * the service as state across callbacks. Pauses and resumes are queued on mPlayerHandler as
 * messages 3 and 2. The states are TelephonyManager's 0 idle and 1 ringing, with 2 off-hook
 * falling to the default branch.
 */
package com.evrevia.music;

import android.os.Message;
import android.telephony.PhoneStateListener;

import com.evrevia.music.util.AppLog;

final class PhoneCallListener extends PhoneStateListener {
    final MediaPlaybackService playbackService;

    PhoneCallListener(MediaPlaybackService service) {
        playbackService = service;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        // Without a player no flag changes, so lastPlaying keeps its earlier value.
        if (playbackService.mPlayer == null) {
            LogUtil.logError("PHONE_TAG", "player null!!!");
            return;
        }
        switch (state) {
        default:
            // wasInCall is set true only on idle, so an off-hook right after idle (an outgoing
            // call) records whether music plays and pauses it.
            if (playbackService.wasInCall) {
                LogUtil.logError("PHONE_TAG",
                        (new StringBuilder()).append("电话出去:").append(
                                incomingNumber).toString());
                if (playbackService.mPlayer != null)
                    playbackService.lastPlaying = playbackService.mPlayer
                            .isPlaying();
                AppLog.info("PHONE_TAG",
                        (new StringBuilder())
                                .append("mLastPlaying=")
                                .append(playbackService.lastPlaying)
                                .append(", true to pause").toString());
                if (playbackService.lastPlaying) {
                    Message msg3 = playbackService.mPlayerHandler.obtainMessage(3);
                    playbackService.mPlayerHandler.sendMessage(msg3);
                }
            } else {
                // After ringing, wasInCall is false, so answering does not overwrite lastPlaying
                // with the already paused state.
                playbackService.wasInCall = false;
                LogUtil.logError("PHONE_TAG", "通话中...及其他状态",
                        (new StringBuilder()).append("state=")
                                .append(state).append(", num=")
                                .append(incomingNumber).toString());
            }
            break;
        case 1:
            if (playbackService.mPlayer != null)
                playbackService.lastPlaying = playbackService.mPlayer
                        .isPlaying();
            LogUtil.logError("PHONE_TAG",
                    (new StringBuilder()).append("电话进来: ")
                            .append(incomingNumber).toString());
            AppLog.info("PHONE_TAG",
                    (new StringBuilder()).append("mLastPlaying=").append(
                            playbackService.lastPlaying).append(
                            ", true则暂停").toString());
            if (playbackService.lastPlaying) {
                Message msg2 = playbackService.mPlayerHandler.obtainMessage(3);
                playbackService.mPlayerHandler.sendMessage(msg2);
            }
            // Clearing wasInCall here makes the following off-hook skip the pause branch above.
            // Trace: while playing, ringing sets lastPlaying true and queues 3; answering only
            // logs; hang-up sees lastPlaying true and queues 2.
            playbackService.wasInCall = false;
            break;
        case 0:
            LogUtil.logError("PHONE_TAG",
                    (new StringBuilder()).append("电话挂掉: ").append(
                            incomingNumber).toString());
            AppLog.info("PHONE_TAG", (new StringBuilder()).append(
                    "mLastPlaying=").append(playbackService.lastPlaying)
                    .append(", mPausedByTransientLossOfFocus=").append(
                            playbackService.mPausedByTransientLoss)
                    .toString());
            // Playback resumes only if it was playing when the call began and
            // mPausedByTransientLoss is false; needStart is set on the player before message 2 is
            // queued.
            if (playbackService.lastPlaying
                    && !playbackService.mPausedByTransientLoss) {
                AppLog.errorTagged("PHONE_TAG", "这里播放");
                if (playbackService.mPlayer != null)
                    playbackService.mPlayer.needStart = true;
                Message msg = playbackService.mPlayerHandler.obtainMessage(2);
                playbackService.mPlayerHandler.sendMessage(msg);
            } else {
                AppLog.errorTagged("PHONE_TAG", "这里不会播放");
            }
            // Marks the idle state that the default branch checks for the next off-hook.
            playbackService.wasInCall = true;
            break;
        }
    }
}
