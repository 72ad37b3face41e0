/*
 * Shows a string resource in the activity's shared toast, creating it on first use; because one
 * Toast is reused, a new message replaces the text instead of queuing another toast.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ShowToastResIdRunnable
        implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;
    private final int resId;

    ShowToastResIdRunnable(MediaPlaybackActivityJoygorNew activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    public final void run() {
        if (this.activity.toast == null)
            this.activity.toast = Toast.makeText(this.activity, "", Toast.LENGTH_SHORT);
        this.activity.toast.setText(this.resId);
        this.activity.toast.show();
    }
}
