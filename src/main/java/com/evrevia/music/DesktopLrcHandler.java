/*
 * Handles message 273 to keep the floating lyric window out of the app's way; both branches first
 * reload the desktop_lrc_visible preference, default false, into desktopLrcVisible. While the app
 * is on top, the window is removed and 273 polls again every 1.5 seconds. Once the app is no
 * longer on top and music plays, the window is added back and shown, and polling stops.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

final class DesktopLrcHandler extends Handler {
    final MediaPlaybackService playbackService;

    DesktopLrcHandler(MediaPlaybackService service) {
        playbackService = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 273:
            com.evrevia.music.util.AppLog2.infoWithTag(
                    "mDesktopLrcTransientHandler", "1");
            if (playbackService.isAppOnTop()) {
                playbackService.desktopLrcVisible = com.evrevia.music.util.MusicUtils.getPreference(playbackService.getBaseContext(),
                                "desktop_lrc_visible", Boolean.valueOf(false));
                if (playbackService.desktopLrcVisible) {
                    // desktopLrcAdded guards removeView, which throws for a view the window
                    // manager does not hold; the null checks skip the step until the window parts
                    // exist.
                    if (playbackService.desktopLrcAdded
                            && playbackService.windowManager != null
                            && playbackService.lrcLayoutParams != null
                            && playbackService.desktopLyricView != null) {
                        playbackService.windowManager
                                .removeView(playbackService.desktopLyricView);
                        playbackService.desktopLrcAdded = false;
                    }
                    // Clearing pending 273 first keeps one poll queued, so a broadcast that sends
                    // 273 mid-wait does not start a second 1.5 s loop.
                    removeMessages(273);
                    sendEmptyMessageDelayed(273, 1500L);
                }
            } else {
                com.evrevia.music.util.AppLog2.infoWithTag(
                        "mDesktopLrcTransientHandler", "2");
                playbackService.desktopLrcVisible = com.evrevia.music.util.MusicUtils.getPreference(playbackService.getBaseContext(),
                                "desktop_lrc_visible", Boolean.valueOf(false));
                // If the preference is false or nothing plays, no poll is scheduled and the window
                // waits for the next 273.
                if (playbackService.desktopLrcVisible
                        && playbackService.isPlaying()) {
                    com.evrevia.music.util.AppLog2.infoWithTag(
                            "mDesktopLrcTransientHandler", "3");
                    if (!playbackService.desktopLrcAdded
                            && playbackService.windowManager != null
                            && playbackService.lrcLayoutParams != null
                            && playbackService.desktopLyricView != null) {
                        com.evrevia.music.util.AppLog2.infoWithTag(
                                "mDesktopLrcTransientHandler", "4");
                        playbackService.windowManager.addView(
                                playbackService.desktopLyricView,
                                playbackService.lrcLayoutParams);
                        playbackService.desktopLrcAdded = true;
                        playbackService.desktopLyricView.showLyric();
                        removeMessages(273);
                    }
                }
            }
            break;
        }
    }
}
