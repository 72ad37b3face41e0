/*
 * Copies the check box state into StartActivity.noFlowTip on every change.
 * NoFlowTipConfirmListener later saves that field when the dialog is confirmed.
 */
package com.evrevia.music;

import android.widget.CompoundButton;

//流量提示勾选监听
final class NoFlowTipCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final void onCheckedChanged(final CompoundButton compoundbutton, final boolean flag) {
		activity.noFlowTip = flag;
	}
	NoFlowTipCheckListener(final StartActivity startactivity) {
		super();
		activity = startactivity;
	}
	//@formatter:off
	final StartActivity activity;
	//@formatter:on
}
