/*
 * Decides on each message whether the idle service may stop. Nothing happens unless
 * AppLocal.adEnabled is true. After that, the service stops only when it is not playing,
 * mPausedByTransientLoss is false, it is not bound and mPlayerHandler has no pending message 5.
 * Otherwise the four values are logged and the service keeps running.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import com.evrevia.music.util.AppLog;

/**
 * Stops the service when it is idle, after saving through saveWholeQueue.
 */
final class DelayedStopHandler extends Handler {
    final MediaPlaybackService playbackService;

    DelayedStopHandler(MediaPlaybackService service) {
        playbackService = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // With the flag false, every message ends here after an error log, so this handler never
        // stops the service.
        if (!AppLocal.adEnabled) {
            LogUtil.logError("PlaybackSvr", "桌面歌词功能已关闭");
            return;
        } else {
            AppLog.info("PlaybackSvr",
                    (new StringBuilder()).append(
                            "mDelayedStopHandler, idle(6000), handle=").append(
                            msg.what).toString());
        }
        // Any one condition keeps the service running; each is read again for the log, so the
        // logged values can differ from the ones tested.
        if (playbackService.isPlaying()
                || playbackService.mPausedByTransientLoss
                || playbackService.bound
                || playbackService.mPlayerHandler.hasMessages(5)) {
            LogUtil.logDebugTagged("PlaybackSvr", "什么也没做就返回了, DelayStopHandler",
                    new Object[] {
                            (new StringBuilder()).append("isPlaying = ")
                                    .append(playbackService.isPlaying())
                                    .toString(),
                            (new StringBuilder())
                                    .append("mPausedByTransientLossOfFocus\u3000=\u3000")
                                    .append(
                                            playbackService.mPausedByTransientLoss)
                                    .toString(),
                            (new StringBuilder()).append("mServiceInUse = ")
                                    .append(playbackService.bound)
                                    .toString(),
                            (new StringBuilder())
                                    .append("mSyncHandler.hasMessages(SYNC_MSG_TRACK_END) = ")
                                    .append(
                                            playbackService.mPlayerHandler
                                                    .hasMessages(5)).toString() });
        } else {
            LogUtil.logError("PlaybackSvr", "saveQueue(保存播放列表), stopSelf(停止服务)",
                    "这里需要检查");
            // saveWholeQueue runs before stopSelf so it completes while the service is still running.
            MediaPlaybackService.saveWholeQueue(playbackService);
            // stopSelf with a start id stops the service only if mServiceStartId is still the most
            // recent start id the service has received.
            playbackService.stopSelf(playbackService.mServiceStartId);
        }
    }
}
