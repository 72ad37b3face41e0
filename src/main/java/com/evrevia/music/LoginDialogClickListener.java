package com.evrevia.music;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens LogInActivity from the bar's appContext when a dialog button using this listener is
 * pressed.
 */
final class LoginDialogClickListener implements
		DialogInterface.OnClickListener {
	final MiniMusicPlayBar bar;

	LoginDialogClickListener(MiniMusicPlayBar bar){
		this.bar = bar;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The which argument is not checked, so every button wired to this listener opens the
		// login screen.
		Intent intent = new Intent(bar.appContext,
				LogInActivity.class);
		bar.appContext.startActivity(intent);
	}
}
