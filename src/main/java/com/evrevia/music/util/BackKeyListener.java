/*
 * Makes the back key close a FeedbackDialog and also finish the Activity it was built with.
 */
package com.evrevia.music.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final FeedbackDialog dialog;

    BackKeyListener(FeedbackDialog feedbackDialog) {
        this.dialog = feedbackDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
            ((Activity) this.dialog.activity).finish();
            // Returning true consumes the back key, so the dialog's own dismiss-only handling
            // never runs. Other keys return false and pass on.
            return true;
        }
        return false;
    }
}
