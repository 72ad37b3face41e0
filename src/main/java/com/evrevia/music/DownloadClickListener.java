/*
 * Dialog button handler that passes the downloaded package file, kept under the service's storage
 * directory, to the service's install routine.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateService service;

    DownloadClickListener(UpdateService service) {
        this.service = service;
    }

    public final void onClick(DialogInterface dialogi, int i) {
        UpdateService.installApk(service, service.storageDir+"beansproutmusic.apk");
    }
}
