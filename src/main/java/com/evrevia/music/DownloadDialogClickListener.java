/*
 * Dialog listener that logs the click and asks the fragment to delete the entry at the stored
 * position from its database. The which argument is ignored, so any button wired to it deletes.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.util.AppLog;

final class DownloadDialogClickListener implements android.content.DialogInterface.OnClickListener {
    
    DownloadDialogClickListener(BaseDownloadFragment basedownloadfragment, int i, int j) {
    	super();
        fragment = basedownloadfragment;
        this.position = i;
        this.mode = j;
    }

    /**
     * The mode passed to the constructor is stored but only the position reaches deleteFromDB.
     */
    public void onClick(DialogInterface dialog, int which) {
    	AppLog.errorTagged("BaseDownloadFragment", "setPositiveButton---onClick");
        fragment.deleteFromDB(position);
    }

    private final int position;
    private final int mode;
    final BaseDownloadFragment fragment;
}
