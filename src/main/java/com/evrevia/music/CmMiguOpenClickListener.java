/*
 * Dialog button handler that starts the CmOpenMiguMember operation, or shows a network-unavailable
 * tip and starts nothing when there is no network.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.devicenet.NetWorkHelper;

final class CmMiguOpenClickListener implements
		android.content.DialogInterface.OnClickListener

{

	final ColorRingActivity activity;

	CmMiguOpenClickListener(ColorRingActivity colorRingActivity) {
		activity = colorRingActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The check comes first so no operation starts offline, and the tip dialog uses the
		// activity's shared dialog listener.
		if (!NetWorkHelper.hasAvailableNetwork(this.activity.context)) {
			activity.showDialog(
					activity.getString(R.string.tip),
					activity.getString(R.string.network_unavailable),
					false, activity.dialogListener);
		} else {
			this.activity.dismissProgress();
			ColorRingActivity.doOperation(this.activity,
					OperationType.CmOpenMiguMember);
		}
	}
}
