/*
 * Keeps the playback service's queue in step with external storage. On eject it saves the whole
 * queue, turns off queue saving and stops playback. On mount it counts the mount, refreshes the
 * card id, reloads the queue, turns saving back on, and announces queue and metadata changes in
 * that order.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.music.util.MusicUtils;

final class MediaMountReceiver2 extends BroadcastReceiver {
    final MediaPlaybackService service;

    MediaMountReceiver2(MediaPlaybackService service) {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.MEDIA_EJECT")) {
            // The save runs first; queueSaveEnabled then stays false until the next mount sets it
            // true again after the reload.
            MediaPlaybackService.saveWholeQueue(this.service);
            this.service.queueSaveEnabled = false;
            intent.getData().getPath();
            this.service.stopAndNotify();
            return;
        }
        if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
            this.service.mountCount += 1;
            this.service.cardId = MusicUtils.getCardId(this.service);
            // The stored card id, which defaults to -2, is only logged next to the fresh one.
            int card_id = this.service.prefs.getInt("cardid", -2);
            LogUtil.logDebugTagged("PlaybackSvr", "Media-Mounted, reload start", new Object[]{"mCardId = " + this.service.cardId,
                    "card-sp = " + card_id});
            this.service.reloadQueue();
            LogUtil.logDebugTagged("PlaybackSvr", "Media-Mounted, reload end", new Object[]{"mCardId = " + this.service.cardId,
                    "card-sp = " + card_id});
            this.service.queueSaveEnabled = true;
            this.service.notifyChange("com.evrevia.music.queuechanged");
            this.service.notifyChange("com.evrevia.music.metachanged");

        }
    }
}
