/*
 * Ring-back tone requests, each sent by GET to a toneBizAction_ action through the shared
 * executor. They list the user's tones a page at a time, list tones by query type, set the default
 * tone, order a tone, and open membership. The two list calls parse into ToneListResponse; the
 * others parse only the base reply. The caller's request code and callback go straight to the
 * executor.
 */
package com.evrevia.music.code.api;

import android.content.Context;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ToneListResponse;
import com.evrevia.music.devicenet.RequestExecutor;

/**
 * 彩铃业务: the user's tones, ordering and membership; the carrier's billing answers them.
 */
public final class ToneApi {

	public static void getMyTone(Context context, int requestCode, ResponseCallback callback, int pageNumber) {
		RequestParams params = new RequestParams();
		params.putInt("pageNumber", pageNumber);
		// The page size is fixed at 20, as in the chart query, so callers choose only the page.
		params.putInt("numberPerPage", 20);
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "toneBizAction_getMyTone", requestCode,
				params, new ToneListResponse(), callback);
	}

	public static void queryToneList(Context context, int requestCode, ResponseCallback callback, int queryType) {
		RequestParams params = new RequestParams();
		// queryType is sent as given, with no check here.
		params.putInt("queryType", queryType);
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "toneBizAction_queryToneList",
				requestCode, params, new ToneListResponse(), callback);
	}

	public static void setDefaultTone(Context context, int requestCode, ResponseCallback callback, String toneId) {
		RequestParams params = new RequestParams();
		params.putString("toneId", toneId);
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "toneBizAction_setDefaultTone",
				requestCode, params, new BaseResponse(), callback);
	}

	public static void orderTone(Context context, int requestCode, ResponseCallback callback, String musicId) {
		RequestParams params = new RequestParams();
		params.putString("musicId", musicId);
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "toneBizAction_orderTone", requestCode,
				params, new BaseResponse(), callback);
	}

	public static void openMember(Context context, int requestCode, ResponseCallback callback) {
		// Opening membership sends no parameters of its own.
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "toneBizAction_openMember", requestCode,
				new RequestParams(), new BaseResponse(), callback);
	}
}
