/*
 * Shows a login prompt dialog built on the activity's appContext. Cancel has no listener and
 * simply dismisses, while Confirm uses LoginPromptAltClickListener to open LogInActivity.
 */
package com.evrevia.music;

import android.app.AlertDialog;

final class ShowLoginPromptAltRunnable
        implements Runnable {
    final MediaPlaybackActivityJoygorNew activity;

    ShowLoginPromptAltRunnable(MediaPlaybackActivityJoygorNew onlinemusicActivity) {
        this.activity = onlinemusicActivity;
    }

    public final void run() {
        new AlertDialog.Builder(this.activity.appContext)
                .setTitle(R.string.login_imply)
                .setMessage(R.string.login_imply_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm,
                        new LoginPromptAltClickListener(this))
                .show();
    }
}
