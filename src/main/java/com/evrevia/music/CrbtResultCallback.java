/*
 * Passes request results to the activity's handler so CrbtMessageHandler handles them on its
 * thread, with the request code as message.what and the parsed response as message.obj. A network
 * failure shows a toast and finishes the activity.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.util.AppLog2;

final class CrbtResultCallback extends ResponseCallback {

	final GetMyCrbtActivity activity;

	private CrbtResultCallback(GetMyCrbtActivity activity) {
		this.activity = activity;
	}

	CrbtResultCallback(GetMyCrbtActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final void onComplete2(ParseCallback response,
			int requestCode) {
		//response为具体的应答对象，交给handler处理
		Message message = activity.handler
				.obtainMessage();
		
		//把requestCode传进去，handler据此知道是哪个请求成功了
		message.what = requestCode;
		
		//放入应答数据
		message.obj = response;
		
		//发送到handler
		activity.handler.sendMessage(message);
		AppLog2.infoWithTag("colorring","requestCode = " + requestCode);
	}

	@Override
	public final void onError2(ParseCallback response, int requestCode, int httpCode) {
		Message message = this.activity.handler.obtainMessage();
		// Request code 200 with http code 3 is remapped: resCode "200002" goes to the error-toast
		// case 10, any other to the tone-list case 3. Other errors keep their code and reach the
		// handler's default alert unless that code has its own case.
		if ((requestCode == 200) && (httpCode == 3)) {
			if (((BaseResponse) response).resCode.equals("200002")) {
				message.what = 10;
			} else {
				message.what = 3;
			}
		} else {
			message.what = requestCode;
		}
		message.obj = response;
		this.activity.handler.sendMessage(message);
	}

	@Override
	public final void onFailure(Object... statusCode) {
		LogUtil.logDebugTagged("colorring",null,new Object[] { "访问不到服务器..." });
		activity.dismissProgress();
		activity.showToast(R.string.network_unavailable);
		this.activity.finish();
	}
}
