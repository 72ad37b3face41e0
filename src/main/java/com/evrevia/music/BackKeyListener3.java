/*
 * Finishes the AssociatorActivity when Back is pressed while a dialog has focus.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener3 implements DialogInterface.OnKeyListener {
    final AssociatorActivity activity;

    BackKeyListener3(AssociatorActivity associatorActivity) {
        this.activity = associatorActivity;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode,
                               KeyEvent event) {
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so finish runs once per press
        // and not again on release.
        if ((keyCode == 4) && (event.getAction() == 0))
            this.activity.finish();
        return false;
    }
}
