/*
 * Handles a choice in a two-item dialog for one downloaded item: item 0 calls setAsRingtone on the
 * fragment, and item 1 calls setAsStdRingtone with the fragment's current downloadType; both then
 * dismiss the dialog.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final BaseDownloadFragment fragment;
	/**
	 * Position of the item the dialog was opened for, passed unchanged to both fragment calls.
	 */
	private final int itemIndex;
	ConfirmDialogClickListener(BaseDownloadFragment fragment,int index) {
		this.fragment=fragment;
		itemIndex=index;
	}
	@Override
    public final void onClick(final DialogInterface dialog, final int which) {
            switch (which) {
            case 0: {
                fragment.setAsRingtone(itemIndex);
                dialog.dismiss();
                return;
            }
            case 1: {
                fragment.setAsStdRingtone(itemIndex,fragment.downloadType);
                dialog.dismiss();
                return;
            }
            // Any other value, such as a negative dialog button constant, leaves the dialog open.
            default: {
            	break;
            	}
            }
    }
}
