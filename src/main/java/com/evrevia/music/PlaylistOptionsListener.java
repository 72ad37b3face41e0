package com.evrevia.music;

import android.content.DialogInterface;

final class PlaylistOptionsListener implements DialogInterface.OnClickListener {
	final PlaylistBrowserActivity activity;
	private final int position;

	PlaylistOptionsListener(
			PlaylistBrowserActivity playlistbrowseractivity, int i) {
		super();
		activity = playlistbrowseractivity;
		position = i;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// The option index maps to an action: 0 opens, 1 renames, 2 deletes and 3 plays the
		// playlist. Each action dismisses the dialog, and any other index does nothing.
		switch (i) {
		case 0: // '\0'
			PlaylistBrowserActivity.openPlaylistAt(activity, position);
			dialoginterface.dismiss();
			break;

		case 1: // '\001'
			PlaylistBrowserActivity
					.renamePlaylistAt(activity, position);
			dialoginterface.dismiss();
			break;

		case 2: // '\002'
			PlaylistBrowserActivity
					.deletePlaylistAt(activity, position);
			dialoginterface.dismiss();
			break;

		case 3: // '\003'
			PlaylistBrowserActivity
					.playPlaylistAt(activity, position);
			dialoginterface.dismiss();
			break;
		}
	}
}
