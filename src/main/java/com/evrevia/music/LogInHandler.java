/*
 * Runs the login screen's reactions to messages from LoginCallback and CountdownTask on the
 * handler's thread. These are success toasts, saving the login and closing the screen, a network
 * toast, the resend-button countdown, and error toasts chosen from the response code. Most
 * branches dismiss the activity's progress dialog.
 */
package com.evrevia.music;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrevia.music.api.response.AuthInfo;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.util.DownloadUtil;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;

final class LogInHandler extends Handler {
	final LogInActivity activity;

	LogInHandler(LogInActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1: // login code sent
			DownloadUtil.dismissProgressDialog(activity.progressDialog);
			Toast.makeText(activity, R.string.login_code_suc,
					Toast.LENGTH_SHORT).show();
			break;

		case 2: // logged in
			Toast.makeText(activity, R.string.login_suc,
					Toast.LENGTH_SHORT).show();
			String phoneNum = activity.phoneInput.getText().toString();
			// On success the phone number is saved, the "login" preference is set to 1, and
			// RESULT_OK is returned with launchIntent before the screen finishes.
			activity.accountManager.resetPhoneNumber(activity, phoneNum);
			MusicUtils.putPreference(activity, "login", 1);
			activity.setResult(Activity.RESULT_OK, activity.launchIntent);

			// The token and call number are stored only when the message carries an AuthInfo
			// object.
			if (message.obj != null ) {
				AuthInfo info = (AuthInfo) message.obj;
				new Preferences();
				Preferences.putPreference(activity.context,
						"cu_tonkey", info.getAccessToken());
				Preferences.putPreference(activity.context,
						"cu_phone_Number", info.getCallNumber());
			}
		    
			DownloadUtil.dismissProgressDialog(activity.progressDialog);
			activity.finish();
			break;

		case 3: // no network
			Toast.makeText(activity, R.string.network_is_not_connected,
					Toast.LENGTH_SHORT).show();
			DownloadUtil.dismissProgressDialog(activity.progressDialog);
			break;
		case 4: // countdown tick

			// Starting from 30, ticks show 30 down to 1 with the button unclickable. The next tick
			// sees 0, restores the get-code label and clickability, resets the count to 30, and
			// cancels both task and timer, which makes 31 ticks at one per second.
			if (activity.countdownTotal > 0) {
				activity.getCodeButton.setText(String.valueOf(activity.countdownTotal) + "秒后重试");
				activity.getCodeButton.setClickable(false);
				activity.countdownTotal--;
			} else if (activity.countdownTotal == 0) {
				activity.getCodeButton.setText(R.string.get_code);
				activity.getCodeButton.setClickable(true);
				activity.countdownTotal = 30;
				activity.countdownTask.cancel();
				activity.countdownTimer.cancel();
				DownloadUtil.dismissProgressDialog(activity.progressDialog);
			}
			break;

		case 500: // request failed

			BaseResponse resp = (BaseResponse) message.obj;
			DownloadUtil.dismissProgressDialog(activity.progressDialog);
			// A null response only dismisses the dialog. countdownLeft holds the error code that
			// LoginCallback stored. "000001" with 1 or 2 picks the code or the verify failure
			// toast, and with any other value falls through to the generic failure toast. "999998"
			// with a value other than 1 or 2 shows nothing.
			if (resp != null) {
				if (resp.resCode.equals("200003")) {
					Toast.makeText(activity, R.string.phone_not_correct,
							Toast.LENGTH_SHORT).show();
				} else if (resp.resCode.equals("000001")
						&& activity.countdownLeft == 1) {
					Toast.makeText(activity, R.string.login_code_fail,
							Toast.LENGTH_SHORT).show();
				} else if (resp.resCode.equals("000001")
						&& activity.countdownLeft == 2) {
					Toast.makeText(activity, R.string.verify_code_fail,
							Toast.LENGTH_SHORT).show();
				} else if (resp.resCode.equals("999998")) {
					if (activity.countdownLeft == 2) {
						Toast.makeText(activity, R.string.verify_code_fail,
								Toast.LENGTH_SHORT).show();
					} else if (activity.countdownLeft == 1) {
						Toast.makeText(activity, R.string.phone_number_invalid,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, activity.getResources().getString(R.string.is_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

}
