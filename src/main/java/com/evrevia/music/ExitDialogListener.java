/*
 * Dialog button handler that closes the start screen and then kills the app's own process, ending
 * every component running in it.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	public void onClick(final DialogInterface arg0, final int arg1) {
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	ExitDialogListener(final StartActivity startactivity) {
		super();
		activity = startactivity;
	}
	//@formatter:off
	final StartActivity activity;
	//@formatter:on
}
