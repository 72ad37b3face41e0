/*
 * Holds a context and a command string that MediaHandler sends to the playback service. The byte
 * constructor ignores its byte and calls the private one.
 */
package com.evrevia.music;

import android.content.Context;

final class ServiceCommand {
    Context context;
    String command;
    final MediaButtonIntentReceiver receiver;

    private ServiceCommand(MediaButtonIntentReceiver receiver) {
        this.receiver = receiver;
    }

    ServiceCommand(MediaButtonIntentReceiver receiver, byte b) {
        this(receiver);
    }
}
