/*
 * Login screen by phone number and SMS code. onCreate finds the number and code fields and hands
 * the two buttons to their listeners, while the handler, callback and countdown fields are shared
 * with those listeners. The countdown timer paces asking for another code. onDestroy cancels the
 * timer and drops every pending handler message, so nothing updates the screen after it is gone.
 */
package com.evrevia.music;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.devicenet.DeviceInfoManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录: the server sends a code by SMS to the typed number (sent in the PhoneNumber header), and the
 * code logs the number in; the carrier token it returns is kept for later requests.
 */
public class LogInActivity extends BaseActivity {

	Context context;
	ProgressDialog progressDialog;
	EditText phoneInput;
	EditText codeInput;
	Button getCodeButton;
	Intent launchIntent;
	LogInHandler handler = new LogInHandler(this);
	ResponseCallback loginCallback = new LoginCallback(this);
	/** Seconds until the code can be asked for again. */
	int countdownTotal = 30;
	/** The request code of the last failed request: 1 the code, 2 the login. */
	int countdownLeft;
	Timer countdownTimer;
	TimerTask countdownTask;
	DeviceInfoManager accountManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		context = this;
		launchIntent = getIntent();
		accountManager = DeviceInfoManager.getInstance(this);
		phoneInput = (EditText) findViewById(R.id.phone_number);
		codeInput = (EditText) findViewById(R.id.check_code);
		getCodeButton = (Button) findViewById(R.id.get_code);
		getCodeButton.setOnClickListener(new GetCodeClickListener(this));
		findViewById(R.id.login).setOnClickListener(new LoginClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// Passing null removes every callback and message of this handler, not just one kind.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * A mobile number has 11 digits and starts with 1; any other shows a toast.
	 */
	static boolean isValidPhone(LogInActivity activity, String number) {
		// The pattern must match the whole string, so "12345678901" passes while a 12-digit number
		// or one with spaces fails; null also fails and shows the toast.
		if (number != null && number.matches("1\\d{10}")) {
			return true;
		}
		Toast.makeText(activity, R.string.phone_number_invalid, Toast.LENGTH_SHORT).show();
		return false;
	}
}
