/*
 * Builds the download-address request. It puts five parameters in a fixed order and sends them by
 * GET to ringBizAction_getDownloadUrl, with a DownloadUrlInfo to parse the reply into and the
 * caller's request code and callback.
 */
package com.evrevia.music.code.api;

import android.content.Context;

import com.evrevia.music.api.response.DownloadUrlInfo;
import com.evrevia.music.devicenet.RequestExecutor;

/**
 * 下载地址
 */
public final class RingApi {

	/**
	 * Where to download a song or ringtone under a product (DownloadUrlInfo); serviceType 0 is
	 * the whole song.
	 */
	public static void getDownloadUrl(Context context, int requestCode, ResponseCallback callback, String musicId,
			String productId, String bizType, String flag, int serviceType) {
		// The parameters go out in insertion order, musicId first and serviceType last.
		RequestParams params = new RequestParams();
		params.putString("musicId", musicId);
		params.putString("productId", productId);
		params.putString("bizType", bizType);
		params.putString("flag", flag);
		params.putInt("serviceType", serviceType);
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "ringBizAction_getDownloadUrl",
				requestCode, params, new DownloadUrlInfo(), callback);
	}
}
