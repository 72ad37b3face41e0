/*
 * Finishes the color ring activity whenever any button of its dialog is clicked, whichever button
 * it was.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener
{

	final ColorRingActivity activity;

	CloseDialogClickListener(ColorRingActivity colorRingActivity)
	{
		activity = colorRingActivity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
