/*
 * Dialog button handler that reports the version check as finished and then stops the update
 * service that owns the dialog.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final UpdateService service;

    CancelClickListener(UpdateService service) {
        this.service = service;
    }

    public final void onClick(DialogInterface dialogi, int i) {
    	service.sendVersionCheckFinished();
        service.stopSelf();
    }
}
