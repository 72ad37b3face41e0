/*
 * Confirm-button listener for ShowLoginPromptAltRunnable's dialog: it starts LogInActivity through
 * the activity's appContext, which it reaches via the runnable that built the dialog.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginPromptAltClickListener
        implements DialogInterface.OnClickListener {
    final ShowLoginPromptAltRunnable loginPrompt;

    LoginPromptAltClickListener(
            ShowLoginPromptAltRunnable showLoginPromptAltRunnable) {
        this.loginPrompt = showLoginPromptAltRunnable;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The intent names LogInActivity explicitly and carries no extras.
        Intent intent = new Intent(this.loginPrompt.activity.appContext,
                LogInActivity.class);
        this.loginPrompt.activity.appContext.startActivity(intent);
    }
}
