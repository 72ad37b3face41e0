/*
 * Acts on messages tied to MediaButtonIntentReceiver's static state. Message 1 carries a Context
 * and opens MainActivity with an autoshuffle extra, unless the receiver's launched flag is already
 * set. Message 2 carries a ServiceCommand whose command string is sent to MediaPlaybackService as
 * a service intent, after which the receiver is told that the command was sent and the command is
 * cleared. Other message codes are ignored.
 */
package com.evrevia.music;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MediaHandler extends Handler {
    MediaHandler() {
    }

    @Override
    public final void handleMessage(Message msg) {
        Context context;
        ServiceCommand sc;
        switch (msg.what) {
            case 1:
                // Skips the launch if this press already opened the app, and marks it as done
                // after starting.
                if (!MediaButtonIntentReceiver.launched) {
                    context = (Context) msg.obj;
                    Intent startIntent = new Intent();
                    startIntent.putExtra("autoshuffle", "true");
                    startIntent.setClass(context, MainActivity.class);
                    // The value equals FLAG_ACTIVITY_NEW_TASK (0x10000000) plus
                    // FLAG_ACTIVITY_CLEAR_TOP (0x04000000); the new-task flag lets startActivity
                    // work from a context that is not an activity.
                    startIntent.setFlags(335544320);
                    context.startActivity(startIntent);
                    MediaButtonIntentReceiver.resetLaunched();
                }
                break;
            case 2:
                sc = (ServiceCommand) msg.obj;
                if (sc != null) {
                    Intent intent = new Intent(sc.context, MediaPlaybackService.class);
                    intent.setAction("com.evrevia.music.musicservicecommand");
                    String cmd = sc.command;
                    // Without a command string no service is started and the receiver's state is
                    // left unchanged.
                    if (cmd != null) {
                        intent.putExtra("command", cmd);
                        sc.context.startService(intent);
                        MediaButtonIntentReceiver.notifyCommandSent();
                        MediaButtonIntentReceiver.clearCommand();
                    }
                }
                break;
            default:
        }
    }
}
