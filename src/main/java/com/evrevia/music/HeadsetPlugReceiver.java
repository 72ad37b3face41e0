/*
 * Tracks whether audio is going to a headset. When a wired headset is unplugged and no A2DP output
 * remains, it posts message 3 to the service's player handler and clears the service's
 * paused-by-transient-loss flag.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.evrevia.music.util.AppLog;

final class HeadsetPlugReceiver extends BroadcastReceiver {
    final MediaPlaybackService service;

    HeadsetPlugReceiver(MediaPlaybackService service) {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
            int headsetState = intent.getIntExtra("state", 0);
            // A state of 1 means plugged in. If A2DP is still on, unplugging leaves headsetOn true
            // and playback is not touched.
            this.service.headsetOn = ((headsetState == 1) || (service.mAudioManager.isBluetoothA2dpOn()));
            if (!this.service.headsetOn) {
                AppLog.errorTagged("PHONE_TAG", "耳机拔出: isHeadSetOn = " + service.headsetOn);
                Message msg = service.mPlayerHandler.obtainMessage(3);
                service.mPlayerHandler.sendMessage(msg);
                MediaPlaybackService.clearPausedByTransientLoss(service);
            } else {
                AppLog.errorTagged("PHONE_TAG", "耳机插入: isHeadSetOn = " + service.headsetOn);
            }
        }
    }
}
