/*
 * Dialog button handler for a bad package file: it stores the service's update type under the
 * force-update preference, then deletes the package file.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.util.MusicUtils;

final class FileErrorClickListener implements DialogInterface.OnClickListener {
	final UpdateService service;

    FileErrorClickListener(UpdateService service) {
        this.service = service;
    }

    public final void onClick(DialogInterface dialogi, int i) {
        MusicUtils.putPreference(service.appContext, "forceUpdate", service.updateType);
        service.apkFile.delete();
    }
}
