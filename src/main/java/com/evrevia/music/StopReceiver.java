/*
 * Stops the update service when the playback service broadcasts its stop action.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StopReceiver extends BroadcastReceiver {
	final UpdateService service;

    StopReceiver(UpdateService service) {
        super();
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent) {
    	LogUtil.logDebugTagged("kill_svr", "MediaPlaybackService.STOP_ACTION", "UpdateService接到广播");
    	if ("com.evrevia.music.musicservicecommand.stop".equals(intent.getAction())) {
            // Unregisters itself and records that on the service before stopping it; any other
            // action is only logged.
            service.unregisterReceiver(this);
            UpdateService.markReceiverUnregistered(service);
            LogUtil.logError("updateService", "播放服务停止, 停止UpdateService");
            service.stopSelf();
        }
    }
}
