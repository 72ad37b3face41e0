/*
 * Dialog button listener that finishes the activity whichever button is pressed, since the which
 * argument is ignored.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    final CRBTWithoutAssociatorActivity activity;

    ExitClickListener(CRBTWithoutAssociatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
