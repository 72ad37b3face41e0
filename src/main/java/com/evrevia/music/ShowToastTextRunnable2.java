/*
 * Works like ShowToastResIdRunnable but with a literal string: the activity's single toast is
 * created lazily with empty text, then given this text and shown.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ShowToastTextRunnable2
        implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;
    private final String text;

    ShowToastTextRunnable2(MediaPlaybackActivityJoygorNew activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public final void run() {
        if (this.activity.toast == null)
            this.activity.toast = Toast.makeText(this.activity, "", Toast.LENGTH_SHORT);
        this.activity.toast.setText(this.text);
        this.activity.toast.show();
    }
}
