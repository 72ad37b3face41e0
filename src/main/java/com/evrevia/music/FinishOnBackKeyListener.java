/*
 * Finishes the activity when the back key is pressed down while the dialog is shown; key-up events
 * and other keys are ignored.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FinishOnBackKeyListener implements DialogInterface.OnKeyListener {
    final CRBTWithoutAssociatorActivity activity;

    FinishOnBackKeyListener(CRBTWithoutAssociatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.activity.finish();
        }
        // False leaves the key unconsumed, so the dialog's default handling still applies.
        return false;
    }
}
