/*
 * Shows the same login prompt as ShowLoginPromptAltRunnable, built on the activity's appContext;
 * Cancel just dismisses, and Confirm opens LogInActivity through LoginPromptClickListener.
 */
package com.evrevia.music;

import android.app.AlertDialog;

final class ShowLoginPromptRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;

    ShowLoginPromptRunnable(MediaPlaybackActivityJoygorNew activity) {
        this.activity = activity;
    }

    public final void run() {
        new AlertDialog.Builder(this.activity.appContext)
                .setTitle(R.string.login_imply)
                .setMessage(R.string.login_imply_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm,
                        new LoginPromptClickListener(this))
                .show();
    }
}
