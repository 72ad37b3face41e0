/*
 * Opens the login screen for a result under the activity's login request code; the button index is
 * not checked, so any button opens it.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginDialogListener2 implements DialogInterface.OnClickListener {
	final GetMyCrbtActivity activity;

	LoginDialogListener2(GetMyCrbtActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.activity.context, LogInActivity.class);
		this.activity.startActivityForResult(intent, GetMyCrbtActivity.REQUEST_CODE_LOGIN);
	}
}
