/*
 * Dialog button handler for opening the color ring for CT and CU users. With a network it
 * dismisses the progress dialog and starts CtCuOpenColorRing; without one it shows a
 * network-unavailable tip and starts nothing.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.devicenet.NetWorkHelper;

final class CtCuOpenClickListener implements DialogInterface.OnClickListener

{

	final ColorRingActivity activity;

	CtCuOpenClickListener(ColorRingActivity colorRingActivity) {
		activity = colorRingActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (!NetWorkHelper.hasAvailableNetwork(this.activity.context)) {
			this.activity.showDialog(
					this.activity.getString(R.string.tip), this.activity
							.getString(R.string.network_unavailable), false,
					this.activity.dialogListener);
		} else {

			activity.dismissProgress();
			ColorRingActivity.doOperation(this.activity,
					OperationType.CtCuOpenColorRing);
		}
	}
}
