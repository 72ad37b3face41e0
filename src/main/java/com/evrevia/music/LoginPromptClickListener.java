/*
 * Confirm-button listener for ShowLoginPromptRunnable's dialog; it opens LogInActivity from the
 * activity's appContext, reached through the runnable, and sends no extras with the intent.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginPromptClickListener
        implements DialogInterface.OnClickListener {
    final ShowLoginPromptRunnable loginPrompt;

    LoginPromptClickListener(ShowLoginPromptRunnable showLoginPromptRunnable) {
        this.loginPrompt = showLoginPromptRunnable;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.loginPrompt.activity.appContext,
                LogInActivity.class);
        this.loginPrompt.activity.appContext.startActivity(intent);
    }
}
