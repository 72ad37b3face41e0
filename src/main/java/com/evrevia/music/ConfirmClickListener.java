/*
 * Closes the AssociatorActivity when the user presses any button of the dialog this listener is
 * attached to; which button was pressed is ignored.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final AssociatorActivity activity;
	ConfirmClickListener(AssociatorActivity activity) {
	    this.activity = activity;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	    activity.finish();
    }
}
