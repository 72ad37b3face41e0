/*
 * Submits the phone number and verification code to exchange them for a user token. It stops with
 * a toast when there is no network or the code is empty, and does nothing further when
 * isValidPhone rejects the number.
 */
package com.evrevia.music;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.api.response.AuthInfo;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.DownloadUtil;

final class LoginClickListener implements android.view.View.OnClickListener {
	final LogInActivity activity;
	LoginClickListener(LogInActivity loginActivity) {
		activity = loginActivity;
	}

	public void onClick(View v) {
		if (!NetWorkHelper.hasAvailableNetwork(activity)) {
			Toast.makeText(activity, R.string.network_is_not_connected,
					Toast.LENGTH_SHORT).show();
			return;
		}
		String number = activity.phoneInput.getText().toString();
		String code = activity.codeInput.getText().toString();

		// 验证手机号的有效性
		if(LogInActivity.isValidPhone(activity, number)) {
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(activity, activity.getResources().getString(R.string.check_code_is_not_null),
						Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is kept in activity.progressDialog so LogInHandler and LoginCallback
				// can dismiss it when a response or a failure arrives.
				activity.progressDialog = DownloadUtil.showWaitDialog(activity);
				LogInActivity loginactivity = activity;
				ResponseCallback loginCallback = activity.loginCallback;
				StringBuilder stringbuilder = new StringBuilder(String
						.valueOf(ServerUrl.SERVER_URL));
				String getMethod = stringbuilder.append(
						"otherBizAction_getCUUserToken").toString();
				RequestParams params = new RequestParams();
				params.putString("verifyCode", code);
				params.putString("callNumber", number);
				AppLog2.infoWithTag("verifyLoginCode", "getMethod = "
						+ getMethod);
				// An AuthInfo is passed as the response object, and LogInHandler's success case
				// casts message.obj to AuthInfo to store the token. The 2 is the value
				// LogInHandler compares countdownLeft against for verification errors.
				RequestExecutor.getInstance(loginactivity).doGet(getMethod, 2,
						params, new AuthInfo(), loginCallback);
			}
		}
	}
}
