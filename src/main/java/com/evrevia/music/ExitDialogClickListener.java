/*
 * Dialog click handler that finishes the color ring activity whichever button is pressed, just as
 * CloseDialogClickListener does.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class ExitDialogClickListener implements
		android.content.DialogInterface.OnClickListener

{

	final ColorRingActivity activity;

	ExitDialogClickListener(ColorRingActivity colorRingActivity) {
		activity = colorRingActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
