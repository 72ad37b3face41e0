/*
 * Dialog button handler that logs and then removes the song at the row position captured when the
 * dialog was built; which button was pressed is ignored.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class DeleteSongListener implements
		android.content.DialogInterface.OnClickListener {
	final PlaylistOpenActivity activity;
	private final int position;

	DeleteSongListener(PlaylistOpenActivity playlistopenactivity, int i) {
		super();
		activity = playlistopenactivity;
		position = i;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		LogUtil.logDebugTagged(
				"PlaylistOpenActivity", "\u5220\u9664\u6b4c\u5355\u6b4c\u66f2", new Object[] { Integer.valueOf(position) });
		PlaylistOpenActivity.removeSongAt(activity, position);
	}
}
