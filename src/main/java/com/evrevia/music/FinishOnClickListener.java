/*
 * Button listener for PlaybackMessageHandler's service-start error dialog; it finishes the
 * handler's activity, because that dialog cannot be cancelled.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class FinishOnClickListener
        implements DialogInterface.OnClickListener {
    final PlaybackMessageHandler handler;

    FinishOnClickListener(
            PlaybackMessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.handler.activity.finish();
    }
}
