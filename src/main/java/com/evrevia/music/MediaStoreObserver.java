/*
 * Reloads the folder browser's list on every change the observer is notified of. With a null
 * handler, onChange is called on the thread delivering the notification, not necessarily the main
 * thread.
 */
package com.evrevia.music;

import android.database.ContentObserver;

final class MediaStoreObserver extends ContentObserver {
    final FolderBrowserActivity activity;

    public MediaStoreObserver(FolderBrowserActivity activity) {
	super(null);
	this.activity = activity;
    }

    @Override
    public final boolean deliverSelfNotifications() {
	return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChange) {
	LogUtil.logDebugTagged("FolderBrowserActivity", "observer found changed, get folder list", new Object[] { "selfChange=" + selfChange });
	this.activity.reloadFolders();
	super.onChange(selfChange);
    }
}
