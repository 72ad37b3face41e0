/*
 * Message 16 refreshes the desktop lyric title and asks the playback service to update the desktop
 * lyric. While playing, it schedules itself again 500 ms later, so the loop ends on pause until
 * message 16 is sent anew. Other codes are ignored.
 */
package com.evrevia.music.view;

import android.os.Handler;
import android.os.Message;

import com.evrevia.music.MediaPlaybackService;
import com.evrevia.music.util.AppLog2;

/**
 * 桌面歌词 UI 更新 Handler.
 */
final class DesktopLyricTickHandler extends Handler {
    final DesktopLyricView view;

    DesktopLyricTickHandler(final DesktopLyricView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 16:
                AppLog2.infoWithTag("DesktopLyricView", "桌面歌词更新");
                this.view.updateTitle();
                ((MediaPlaybackService) this.view.serviceRef.get()).updateDesktopLrc();
                if (((MediaPlaybackService) this.view.serviceRef.get()).isPlaying()) {
                    this.sendEmptyMessageDelayed(16, 500);
                }
                break;
            default:
        }

    }
}
