/*
 * Tells a short tap from a hold on the previous/next controls. A press records its time, sets
 * keyHeld and schedules message 256 with the view id after 1000 ms. A release within 1000 ms
 * cancels that and sends 257; a later release only cancels the pending messages. A cancel event
 * also clears them and is the only case that consumes the touch.
 */
package com.evrevia.music;

import android.os.Message;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.evrevia.music.util.AppLog;

final class SeekTouchListener implements View.OnTouchListener {
    final MediaPlaybackActivityJoygorNew playback;

    SeekTouchListener(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Message msg;
        switch (event.getAction()) {
            // Action 0 is MotionEvent.ACTION_DOWN and action 1 is ACTION_UP.
            case 0:
                AppLog.errorTagged("MediaPlaybackActivityJoygorNew", "快进/快退||上一曲/下一曲-按下");
                this.playback.keyDownTime = event.getEventTime();
                this.playback.keyHeld = true;
                msg = this.playback.keyHandler.obtainMessage(256, v.getId(), 0);
                // The 1000 ms delay equals the short-press limit below, so 256 fires only once the
                // hold has already become long.
                this.playback.keyHandler.sendMessageDelayed(msg, 1000);
                return false;
            case 1:
                this.playback.keyUpTime = event.getEventTime();
                this.playback.keyHeld = false;
                // Event times are in ms: a press at 5000 and a release at 5800 give 800, a short
                // press, so the pending 256 is removed and 257 is sent.
                if (this.playback.keyUpTime - this.playback.keyDownTime <= 1000) {
                    AppLog.errorTagged("MediaPlaybackActivityJoygorNew", "上一曲/下一曲-收起(短按)");
                    // Passing null clears every callback and message queued on keyHandler, not
                    // only 256.
                    this.playback.keyHandler.removeCallbacksAndMessages(null);
                    msg = this.playback.keyHandler.obtainMessage(257, v.getId(), 0);
                    this.playback.keyHandler.sendMessage(msg);
                    return false;
                }
                AppLog.errorTagged("MediaPlaybackActivityJoygorNew", "快进/快退-收起(长按)");
                this.playback.keyHandler.removeCallbacksAndMessages(null);
                // After a long press, message 1 on uiHandler is removed only when the service
                // reports it is not playing; a playing service or no service leaves it queued.
                if (this.playback.playbackService != null) {
                    try {
                        if (!this.playback.playbackService.isPlaying()) {
                            this.playback.uiHandler.removeMessages(1);
                            return false;
                        }
                        return false;
                    } catch (RemoteException e) {
                        LogUtil.logError("MediaPlaybackActivityJoygorNew", "no need to do anything: " + e);
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            // Moves (ACTION_MOVE) are ignored, so the hold timer keeps running while the finger
            // slides.
            case 2:
                return false;
            // Action 3 is ACTION_CANCEL: pending messages are dropped without sending 257, and
            // keyHeld is not cleared here.
            case 3:
                AppLog.errorTagged("MediaPlaybackActivityJoygorNew", "上一曲/下一曲-取消");
                this.playback.keyHandler.removeCallbacksAndMessages(null);
                return true;
            default:
                return false;
        }
    }
}
