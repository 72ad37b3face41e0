/*
 * Carries out the item chosen in a tone's menu dialog: index 0 asks to make the tone the default,
 * 1 starts a preview, 2 sends a delete request; other indexes do nothing.
 */
package com.evrevia.music;

import android.content.Context;
import android.content.DialogInterface;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ToneInfo;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ToneApi;
import com.evrevia.music.devicenet.RequestExecutor;

final class CrbtOperationListener implements DialogInterface.OnClickListener {
	private ToneInfo crbtItem;
	final GetMyCrbtActivity activity;

	public CrbtOperationListener(GetMyCrbtActivity activity,ToneInfo crbt) {
		this.activity = activity;
		this.crbtItem = crbt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: // 设置
			ToneApi.setDefaultTone(this.activity.context, 4,
					this.activity.responseCallback, this.crbtItem.toneId);
			this.activity.showProgress();
			break;
		case 1: // 预览
			GetMyCrbtActivity.previewTone(activity, this.crbtItem);
			break;
		case 2: // 退订
			// While pendingCount is 1 an unsubscribe is refused and only a "try later" toast is
			// shown.
			if (activity.pendingCount == 1) {
				activity.showToast(R.string.try_later);
				return;
			}
			Context context = this.activity.context;
			CrbtResultCallback callback = this.activity.resultCallback;
			String toneId = this.crbtItem.toneId;
			// The delete is a GET to the server base URL plus the action name with the tone id as
			// musicId; its reply reaches the handler under code 2, which updates the list and
			// cache.
			String url = new StringBuilder(String.valueOf(ServerUrl.SERVER_URL))
					.append("toneBizAction_deleteTone").toString();
			RequestParams params = new RequestParams();
			params.put("musicId", toneId);
			RequestExecutor.getInstance(context)
					.doGet(url, 2, params, new BaseResponse(), callback);
			this.activity.showProgress();
			break;
		}
	}
}
