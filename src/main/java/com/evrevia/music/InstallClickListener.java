/*
 * Dialog button handler that either offers to install an already downloaded package or starts a
 * fresh download of it.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.util.MusicUtils;

final class InstallClickListener implements DialogInterface.OnClickListener {
	final UpdateService service;

	InstallClickListener(UpdateService service) {
        this.service = service;
    }

    public final void onClick(DialogInterface dialogi, int i) {
        // The existing file is reused only if its MD5 matches the stored one, ignoring case, and
        // the stored inner version equals the server's; otherwise it is downloaded again.
        if (service.apkExists(service.storageDir+"beansproutmusic.apk")
                && MusicUtils.getFileMd5(service.apkFile).compareToIgnoreCase(MusicUtils.getPreference(service.appContext, "MD5", "0")) == 0
                && service.versionResponse.innerVersion.compareTo(MusicUtils.getPreference(service.appContext, "innerVersion", "0")) == 0) {
            service.showDialog(R.string.updateTitle, service.getResources().getString(R.string.updateShow), service.downloadListener, true);
            
        } else {
            // Integer division to whole megabytes, so a 1,572,864-byte file counts as 1 MB; when
            // free space is below that, message 1 reports too little space.
            long fileSize = Long.parseLong(service.versionResponse.fileSize) / (1024*1024);
            if (service.storageManager.getAvailableSpaceMb() < fileSize)
                service.handler.sendEmptyMessage(1);
            else {
	            service.downloadTask = new ApkDownloadTask(service, (byte) 0);
	            service.downloadTask.execute(new String[] {service.versionResponse.downloadUrl, service.storageDir+"beansproutmusic.apk"});
            }
        }
    }
}
