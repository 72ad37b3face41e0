/*
 * Handles the option dialog for one downloaded item, whose position is fixed when the listener is
 * built. Each choice calls the fragment and then dismisses the dialog.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class DialogOptionClickListener implements DialogInterface.OnClickListener {
	private final int position;
	final BaseDownloadFragment fragment;

	DialogOptionClickListener(BaseDownloadFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Choice 0 plays the item, 1 asks about deleting it with the fragment's downloadType, and
		// 2 picks a ring type. Any other choice does nothing and leaves the dialog open.
		switch (which) {
		case 0 :
			this.fragment.playItem(this.position);
			dialog.dismiss();
			break;
		case 1 :
			this.fragment.showDeleteDialog(this.position, this.fragment.downloadType);
			dialog.dismiss();
			break;
		case 2 :
			this.fragment.showRingTypeDialog(this.position);
			dialog.dismiss();
		}
	}
}
