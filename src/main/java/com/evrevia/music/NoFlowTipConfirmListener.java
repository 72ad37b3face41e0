/*
 * On confirm, stores the no-flow-tip choice and moves the start screen on to its main task.
 */
package com.evrevia.music;

import android.content.DialogInterface;

import com.evrevia.music.util.MusicUtils;

final class NoFlowTipConfirmListener implements DialogInterface.OnClickListener {
	public final void onClick(final DialogInterface dialoginterface, final int i) {
		// Saved as the string "true" or "false" under "no_flow_tip".
		MusicUtils.putPreference(activity.getBaseContext(), "no_flow_tip", String.valueOf(activity.noFlowTip));
		// Removing any pending jumpToMainTask before posting it leaves only one queued copy.
		activity.handler.removeCallbacks(activity.jumpToMainTask);
		activity.handler.post(activity.jumpToMainTask);
	}
	NoFlowTipConfirmListener(final StartActivity startactivity) {
		super();
		activity = startactivity;
	}
	//@formatter:off
	final StartActivity activity;
	//@formatter:on
}
