/*
 * Answers play-status and player-settings request broadcasts for the playback service and reacts
 * to Bluetooth link changes. A status request triggers a status-response notification. A settings
 * request carries a command of "get" or "set"; each get sub-type passes its extras to a matching
 * static notify method on the service, and all of them reply with the same settings-response
 * action. A2DP playing-state changes are only logged, while an ACL disconnect from an audio/video
 * device posts message 3 to the service's player handler and clears its paused-by-transient-loss
 * flag.
 */
package com.evrevia.music;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.evrevia.music.util.AppLog;

final class BluetoothStateReceiver extends BroadcastReceiver {
    final MediaPlaybackService service;

    BluetoothStateReceiver(MediaPlaybackService service) {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String command = intent.getStringExtra("command");

        if (action.equals("com.qualcomm.music.playstatusrequest")) {
            service.notifyChange("com.qualcomm.music.playstatusresponse");
        } else if ("com.qualcomm.music.playersettingsrequest".equals(action)) {
            if ("get".equals(command)) {
                // A missing commandExtra defaults to 255, which matches no case and so falls
                // through to the error log; values 0 to 4 each select one kind of request.
                int type = intent.getIntExtra("commandExtra", 255);
                switch (type) {
                    default:
                        Log.e("PlaybackSvr", "invalid getCommand" + type);
                        break;
                    case 1:
                        // 127 is the fallback when the Attribute extra is absent, and it is passed
                        // on unchanged.
                        byte attrValueType = intent.getByteExtra("Attribute", (byte) 127);
                        MediaPlaybackService.notifySupportedValues(service, "com.qualcomm.music.playersettingsresponse", attrValueType);
                        break;
                    case 2:
                        byte[] attributes = intent.getByteArrayExtra("Attributes");
                        MediaPlaybackService.notifyAttributeStrings(service, "com.qualcomm.music.playersettingsresponse", attributes);
                        break;
                    case 3:
                        byte valueText = intent.getByteExtra("Attribute", (byte) 127);
                        byte[] values = intent.getByteArrayExtra("Values");
                        MediaPlaybackService.notifyValueStrings(service, "com.qualcomm.music.playersettingsresponse", valueText, values);
                        break;
                    case 4:
                        byte[] typeText = intent.getByteArrayExtra("Attributes");
                        MediaPlaybackService.notifyCurrentValues(service, "com.qualcomm.music.playersettingsresponse", typeText);
                        break;
                    case 0:
                        MediaPlaybackService.notifyAttributes(service, "com.qualcomm.music.playersettingsresponse");
                }
            } else if ("set".equals(command)) {
                // The whole pair array goes to the service in one call; any "command" other than
                // get or set is ignored.
                byte[] pairs = intent.getByteArrayExtra("AttribValuePairs");
                MediaPlaybackService.setAttributeValues(service, pairs);
            }
        } else if ("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED".equals(action)) {
            // Each extra is read only when present, so an absent state is logged as 0 and an
            // absent device as null.
            int state = intent.hasExtra("android.bluetooth.profile.extra.STATE") ? intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0) : 0;
            int prevState = intent.hasExtra("android.bluetooth.profile.extra.PREVIOUS_STATE") ? intent.getIntExtra("android.bluetooth.profile.extra.PREVIOUS_STATE", 0) : 0;
            BluetoothDevice device = intent.hasExtra("android.bluetooth.device.extra.DEVICE") ? (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE") : null;
            LogUtil.logError("PHONE_TAG", "蓝牙耳机状态-a2dp", new Object[]{"state=" + state, "prvState=" + prevState, "dev=" + (device == null ? "null" : device.toString())});
        } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
            LogUtil.logError("PHONE_TAG", "蓝牙耳机状态-服务中断", new Object[]{"acl disconnected"});
            // Unlike the A2DP branch, this read has no hasExtra check; a missing device extra
            // gives null, which is only logged.
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (device != null) {
                AppLog.info("PHONE_TAG", "dev=" + device.toString());
                if (device.getBluetoothClass() != null) {
                    AppLog.errorTagged("PHONE_TAG", "蓝牙断开的服务类型=" + device.getBluetoothClass().getDeviceClass());
                    // major device class audio/video
                    if ((device.getBluetoothClass().getDeviceClass() & 0xF00) == 1024) {
                        Message msg = service.mPlayerHandler.obtainMessage(3);
                        service.mPlayerHandler.sendMessage(msg);
                        MediaPlaybackService.clearPausedByTransientLoss(service);

                    }
                } else {
                    AppLog.info("PHONE_TAG", "dev.getBluetoothClass()=null");
                }
            } else {
                AppLog.info("PHONE_TAG", "dev=null");
            }
        }
    }
}
