package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.devicenet.NetWorkHelper;

final class OrderStrategyClickListener implements
		android.content.DialogInterface.OnClickListener {

	final ColorRingActivity activity;

	OrderStrategyClickListener(ColorRingActivity colorRingActivity) {
		activity = colorRingActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When offline, only the network tip dialog shows. Otherwise the OrderByStrategy step
		// starts, with its progress shown until the answer.
		if (!NetWorkHelper.hasAvailableNetwork(activity.context)) {
			activity.showDialog(
					activity.getString(R.string.tip),
					activity.getString(R.string.network_unavailable),
					false, activity.dialogListener);
		} else {
			ColorRingActivity.doOperation(activity,
					OperationType.OrderByStrategy);
		}
	}
}
