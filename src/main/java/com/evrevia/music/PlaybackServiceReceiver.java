/*
 * Turns broadcasts into service actions. Desktop-lyric actions write a preference and call
 * initDesktopLyric. Playback commands, given either as an action or as a "command" extra, are
 * queued as messages on mPlayerHandler instead of being run inside onReceive. Branches are tested
 * in order and only the first match runs, so an intent carrying both a lyric action and a command
 * extra gets only the lyric handling.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

final class PlaybackServiceReceiver extends BroadcastReceiver {
    final MediaPlaybackService playbackService;

    PlaybackServiceReceiver(MediaPlaybackService service) {
        playbackService = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Either value may be null; a null extra matches none of the command strings.
        String extra_action = intent.getStringExtra("command");
        MusicUtils.debugLog((new StringBuilder()).append(
                "mIntentReceiver.onReceive ").append(action).append(" / ")
                .append(extra_action).toString());
        LogUtil.logDebugTagged("PlaybackSvr", "播放服务广播接收器", new Object[] {
                (new StringBuilder()).append("action = ").append(action)
                        .toString(),
                (new StringBuilder()).append("cmd = ").append(extra_action)
                        .toString(), (new StringBuilder()).append("intent=")
                        .append(intent).toString(),
                (new StringBuilder()).append("content=").append(context)
                        .toString() });
        // Each lyric action stores its preference before calling initDesktopLyric; the show action
        // also starts the lyric view at once if music is playing.
        if ("com.evrevia.music.action.SHOW_DESKTOP_LRC".equals(action)) {
            MusicUtils.putPreference(context, "desktop_lrc_visible", Boolean
                    .valueOf(true));
            AppLog.errorTagged("PlaybackSvr", "桌面歌词-显示");
            playbackService.initDesktopLyric();
            if (playbackService.isPlaying())
                playbackService.desktopLyricView.showLyric();
        } else if ("com.evrevia.music.action.HIDE_DESKTOP_LRC"
                .equals(action)) {
            MusicUtils.putPreference(context, "desktop_lrc_visible", Boolean
                    .valueOf(false));
            AppLog.errorTagged("PlaybackSvr", "桌面歌词-隐藏");
            playbackService.initDesktopLyric();
        } else if ("com.evrevia.music.action.LOCK_DESKTOP_LRC"
                .equals(action)) {
            MusicUtils.putPreference(context, "desktop_lrc_locked", Boolean
                    .valueOf(true));
            AppLog.errorTagged("PlaybackSvr", "桌面歌词-锁定");
            playbackService.initDesktopLyric();
            // Only locking calls configDesktopLrc(true); unlocking just calls initDesktopLyric.
            playbackService.configDesktopLrc(true);
        } else if ("com.evrevia.music.action.UNLOCK_DESKTOP_LRC"
                .equals(action)) {
            MusicUtils.putPreference(context, "desktop_lrc_locked", Boolean
                    .valueOf(false));
            AppLog.errorTagged("PlaybackSvr", "桌面歌词-解锁");
            playbackService.initDesktopLyric();
        } else if ("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"
                .equals(action)) {
            // Clearing queued 273 first turns this broadcast into one immediate check rather than
            // a second pending poll in the lyric handler.
            playbackService.lrcHandler.removeMessages(273);
            playbackService.lrcHandler
                    .sendEmptyMessage(273);
        } else if ("next".equals(extra_action)
                || "com.evrevia.music.musicservicecommand.next"
                        .equals(action)) {
            // Next sends message 0 with Boolean true as obj; previous sends message 1 with no
            // payload.
            Message msg3 = playbackService.mPlayerHandler.obtainMessage(
                    0, Boolean.valueOf(true));
            playbackService.mPlayerHandler.sendMessage(msg3);
        } else if ("previous".equals(extra_action)
                || "com.evrevia.music.musicservicecommand.previous"
                        .equals(action)) {
            Message msg4 = playbackService.mPlayerHandler.obtainMessage(1);
            playbackService.mPlayerHandler.sendMessage(msg4);
        } else if ("togglepause".equals(extra_action)
                || "com.evrevia.music.musicservicecommand.togglepause"
                        .equals(action)) {
            LogUtil.logError("PlaybackSvr",
                    (new StringBuilder())
                            .append("isPlaying():")
                            .append(playbackService.isPlaying()).toString(),
                    (new StringBuilder())
                            .append("isPlayingStatu=")
                            .append(playbackService.isPlayerPlaying())
                            .toString());
            // The branch follows isPlaying(), not isPlayerPlaying(); both values are logged above.
            // A playing service gets the same message 3 and clearPausedByTransientLoss call as the
            // pause command.
            if (playbackService.isPlaying()) {
                Message msg5 = playbackService.mPlayerHandler
                        .obtainMessage(3);
                playbackService.mPlayerHandler.sendMessage(msg5);
                MediaPlaybackService.clearPausedByTransientLoss(playbackService);
            } else {
                // needStart is set before message 2 is queued, as on the phone hang-up path; the
                // plain play command below queues 2 without setting it.
                if (playbackService.mPlayer != null)
                    playbackService.mPlayer.needStart = true;
                Message msg7 = playbackService.mPlayerHandler.obtainMessage(2);
                playbackService.mPlayerHandler.sendMessage(msg7);
            }
        } else if ("pause".equals(extra_action)
                || "com.evrevia.music.musicservicecommand.pause"
                        .equals(action)) {
            Message msg6 = playbackService.mPlayerHandler.obtainMessage(3);
            playbackService.mPlayerHandler.sendMessage(msg6);
            MediaPlaybackService.clearPausedByTransientLoss(playbackService);
        } else if ("fast_forward".equals(extra_action)) {
            // Each fast_forward or rewind queues one message 17 or 16; fast_action_stop removes
            // both, so any still pending is dropped.
            Message msg8 = playbackService.mPlayerHandler.obtainMessage(17);
            playbackService.mPlayerHandler.sendMessage(msg8);
        } else if ("rewind".equals(extra_action)) {
            Message msg9 = playbackService.mPlayerHandler.obtainMessage(16);
            playbackService.mPlayerHandler.sendMessage(msg9);
        } else if ("fast_action_stop".equals(extra_action)) {
            playbackService.mPlayerHandler.removeMessages(17);
            playbackService.mPlayerHandler.removeMessages(16);
        } else if ("play".equals(extra_action)) {
            Message msg10 = playbackService.mPlayerHandler.obtainMessage(2);
            playbackService.mPlayerHandler.sendMessage(msg10);
        } else if ("stop".equals(extra_action)) {
            Message msg11 = playbackService.mPlayerHandler.obtainMessage(3);
            playbackService.mPlayerHandler.sendMessage(msg11);
            MediaPlaybackService.clearPausedByTransientLoss(playbackService);
            // Stop queues 3, calls clearPausedByTransientLoss, then queues 4 with a Long 0 as obj;
            // sendMessage keeps that order on the one handler.
            Message msg12 = playbackService.mPlayerHandler.obtainMessage(4,
                    Long.valueOf(0L));
            playbackService.mPlayerHandler.sendMessage(msg12);
        } else if ("appwidgetupdate".equals(extra_action)) {
            // The id array from the extra is passed to the widget update as given.
            int ids[] = intent.getIntArrayExtra("appWidgetIds");
            if (playbackService.mWidgetProvider != null)
                playbackService.mWidgetProvider.update(playbackService, ids);
        } else if (action
                .equals("com.evrevia.music.musicservicecommand.stop")) {
            // Unlike the stop command, this action sends nothing to mPlayerHandler. In order, it
            // resets state and icon, goes idle soon, broadcasts playstatechanged, updates remote
            // controls, broadcasts metachanged and schedules a notification update.
            LogUtil.logDebugTagged("kill_svr",
                    "MediaPlaybackService.STOP_ACTION",
                    new Object[] { "MediaPlaybackService接到广播" });
            MediaPlaybackService.resetPlayStateAndIcon(playbackService);
            MediaPlaybackService.gotoIdleStateSoon(playbackService);
            MediaPlaybackService.broadcastChange(playbackService,
                    "com.evrevia.music.playstatechanged");
            AppLog.info("NotificationTag", "停止播放");
            playbackService.updateRemoteControls();
            MediaPlaybackService.broadcastChange(playbackService,
                    "com.evrevia.music.metachanged");
            playbackService.scheduleNotificationUpdate();
        } else if (action.equals("com.bean.music.CurrentAlbumChange")) {
            // The from extra is only logged; the update itself just refreshes remote controls.
            LogUtil.logError("PlaybackSvr", "播放服务接收专辑图片更新广播",
                    intent.getStringExtra("from"));
            playbackService.updateRemoteControls();
        } else if ("com.android.music.musicservicecommand".equals(action)) {
            // getExtras() returns null when the intent has no extras, so it is logged through
            // String.valueOf.
            LogUtil.logError("PlaybackSvr", "默认音频播放器发出的广播? :com.android.music.musicservicecommand", intent, String.valueOf(intent.getExtras()));
            // A command from the stock player action always starts playback, setting needStart and
            // queuing message 2.
            if (playbackService.mPlayer != null)
                playbackService.mPlayer.needStart = true;
            Message msg = playbackService.mPlayerHandler.obtainMessage(2);
            playbackService.mPlayerHandler.sendMessage(msg);
            // abortBroadcast applies only to ordered broadcasts, so the check guards it; when it
            // runs, the broadcast stops reaching lower-priority receivers.
            if (isOrderedBroadcast())
                abortBroadcast();
        }
    }
}
