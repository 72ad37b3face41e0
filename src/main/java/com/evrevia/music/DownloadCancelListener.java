/*
 * Dialog button handler bound to one list position: on click it logs and calls the fragment's
 * updateToDB with that position, ignoring which button was pressed.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.util.AppLog;

final class DownloadCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final BaseDownloadFragment fragment;
	private final int position;

	DownloadCancelListener(BaseDownloadFragment basedownloadfragment, int i) {
		super();
		fragment = basedownloadfragment;
		position = i;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		AppLog.errorTagged(
				"BaseDownloadFragment", "setNegativeButton---onClick");
		fragment.updateToDB(position);
	}
}
