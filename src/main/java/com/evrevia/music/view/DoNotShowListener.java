/*
 * Listener for a CustomerDialog's check box: on every change it writes the box's state as a
 * preference, through the dialog's context.
 */
package com.evrevia.music.view;

import android.widget.CompoundButton;

import com.evrevia.music.util.MusicUtils;

/**
 * "Don't show again" on the data-package tip: keeps the choice in IsShowAgain (1 checked, else 0).
 */
final class DoNotShowListener implements CompoundButton.OnCheckedChangeListener {
	final CustomerDialog dialog;

	DoNotShowListener(CustomerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		// Both states are written, so unchecking the box after checking it stores 0 again.
		MusicUtils.putPreference(dialog.context, "IsShowAgain", checked ? 1 : 0);
	}
}
