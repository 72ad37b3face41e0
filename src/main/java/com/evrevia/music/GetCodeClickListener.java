/*
 * Requests a login code for the typed phone number and starts the resend countdown. Once the
 * number passes LogInActivity.isValidPhone and a network is present, it records the number, fires
 * the obtainLoginCode GET with loginCallback, and schedules a CountdownTask. LogInHandler turns
 * that task's ticks into the button's remaining-seconds label.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.Toast;

import com.evrevia.music.api.response.EmptyResponse;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;

import java.util.Timer;

final class GetCodeClickListener implements android.view.View.OnClickListener {
	final LogInActivity activity;
	GetCodeClickListener(LogInActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(View v) {
		String number = activity.phoneInput.getText().toString();

		// 验证手机号的有效性
		if(LogInActivity.isValidPhone(activity, number)) {
			if (NetWorkHelper.hasAvailableNetwork(activity)) {
				// The number goes into accountManager.params under "PhoneNumber"; the request's
				// own params stay empty.
				activity.accountManager.params.remove("PhoneNumber");
				activity.accountManager.params.put("PhoneNumber",
					activity.phoneInput.getText().toString());
				LogInActivity loginactivity = activity;
				RequestExecutor requestexecutor = RequestExecutor
					.getInstance(loginactivity);
				ResponseCallback loginCallback = activity.loginCallback;
				StringBuilder stringbuilder = new StringBuilder(String
						.valueOf(ServerUrl.SERVER_URL));
			    String getMethod = stringbuilder.append(
						"otherBizAction_obtainLoginCode").toString();
				RequestParams params = new RequestParams();
				EmptyResponse response = new EmptyResponse();
				// The 1 here is the same value LogInHandler compares countdownLeft against when
				// choosing the code-request error toasts.
				requestexecutor.doGet(getMethod, 1, params, response, loginCallback);
				activity.countdownTimer = new Timer(true);
				// Any earlier task is cancelled before the new one is scheduled, so only the
				// latest task keeps sending ticks.
				if (activity.countdownTask != null) {
					activity.countdownTask.cancel();
				}
				activity.countdownTask = new CountdownTask(this);
				// tick once a second, starting now
				activity.countdownTimer.schedule(
						activity.countdownTask,
						0L,
						1000L);
			} else {
				Toast.makeText(activity, R.string.network_is_not_connected,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
