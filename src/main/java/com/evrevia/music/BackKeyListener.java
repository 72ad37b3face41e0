/*
 * Dialog key listener that finishes the owning activity when the back key goes down.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final CRBTWithoutAssociatorActivity activity;

    BackKeyListener(CRBTWithoutAssociatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.activity.finish();
        }
        // Returning false leaves the event unconsumed, so the dialog still runs its own back-key
        // handling after finish is requested.
        return false;
    }
}
