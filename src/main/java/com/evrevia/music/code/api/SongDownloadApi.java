/*
 * Two download-business requests, both sent by GET through the shared executor. One lists the
 * carrier's products into a ToneBizListInfo. The other opens the business named by bizCode and
 * parses only the base reply.
 */
package com.evrevia.music.code.api;

import android.content.Context;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ToneBizListInfo;
import com.evrevia.music.devicenet.RequestExecutor;

/**
 * 下载业务: the carrier's download products, and opening one.
 */
public final class SongDownloadApi {

	public static void getProductByCarrier(Context context, ResponseCallback callback) {
		// The request code is always 1 here, so the caller cannot choose it, and no parameters are
		// sent.
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "ringBizAction_getProductByCarrier", 1,
				new RequestParams(), new ToneBizListInfo(), callback);
	}

	public static void openMusicDownloadBiz(Context context, int requestCode, ResponseCallback callback,
			String bizCode) {
		RequestParams params = new RequestParams();
		params.putString("bizCode", bizCode);
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "ringBizAction_openMusicDownloadBiz",
				requestCode, params, new BaseResponse(), callback);
	}
}
