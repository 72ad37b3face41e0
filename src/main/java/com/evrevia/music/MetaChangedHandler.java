/*
 * Refreshes the widget with a metachanged update every 500 ms. Message 4354 updates
 * mWidgetProvider when present and sends 4369, which drops any queued 4354 and queues one afresh,
 * so the loop keeps a single pending update.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

final class MetaChangedHandler extends Handler {
    final MediaPlaybackService playbackService;

    MetaChangedHandler(MediaPlaybackService service) {
        playbackService = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 4354:
            if (playbackService.mWidgetProvider != null)
                playbackService.mWidgetProvider.update(playbackService,
                        "com.evrevia.music.metachanged");
            sendEmptyMessage(4369);
            break;
        case 4369:
            removeMessages(4354);
            sendEmptyMessageDelayed(4354, 500L);
            break;
        }
    }
}
