/*
 * Confirm-button listener for the login prompt that RecommendHandler shows on message 7; it starts
 * LogInActivity from the fragment's context.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginDialogClickListener2 implements DialogInterface.OnClickListener {
	LoginDialogClickListener2(RecommendHandler recommendhandler) {
        handler = recommendhandler;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(handler.fragment.context, LogInActivity.class);
        handler.fragment.context.startActivity(intent);
    }

    final RecommendHandler handler;
}
