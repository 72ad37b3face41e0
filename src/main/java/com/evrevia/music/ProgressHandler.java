/*
 * Acts on key messages whose arg1 holds the pressed view's id: skipping a track, taking one seek
 * step, or repeating seek steps while the activity's keyHeld flag stays set.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final MediaPlaybackActivityJoygorNew playback;

    ProgressHandler(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    // 256: repeat while the key is held, 257: short press, 258: one long-press step
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                if (this.playback.keyHeld) {
                    // While keyHeld is true, each 256 schedules itself again in 300 ms and sends
                    // one 258 right away, so holding the key gives one seek step about every 300
                    // ms. Once keyHeld is false, the chain stops at the next 256.
                    sendMessageDelayed(obtainMessage(256, msg.arg1, 0), 300);
                    sendMessage(obtainMessage(258, msg.arg1, 0));
                }
                break;
            case 257:
                this.playback.skipTrack(msg.arg1);
                break;
            case 258:
                this.playback.seekStep(msg.arg1);
                break;
            default:
        }
    }
}
