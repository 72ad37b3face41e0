/*
 * Listen-address and user-id requests. getTrialListenUrl and fetchUserId send a GET and hand the
 * parsed reply to the caller's callback. fetchCtid handles its own reply: it stores the returned
 * id in AppLocal.subscriberId and in preferences. It reads the carrier and IMSI through
 * DeviceInfoManager, which reads the SIM on first use.
 */
package com.evrevia.music.code.api;

import android.content.Context;

import com.evrevia.music.AppLocal;
import com.evrevia.music.CarrierType;
import com.evrevia.music.api.response.LoginInfo;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.util.MusicUtils;

/**
 * 试听地址与用户号
 */
public final class TrialApi {

	/**
	 * A song's listen addresses (SongUrlListResponse), a page of them; type 0 is a song, 2 a China
	 * Telecom tone.
	 */
	public static void getTrialListenUrl(Context context, int requestCode, ResponseCallback callback, String musicId,
			int type, int pageNumber, int numberPerPage) {
		RequestParams params = new RequestParams();
		params.putString("musicId", musicId);
		params.putInt("type", type);
		params.putInt("pageNumber", pageNumber);
		params.putInt("numberPerPage", numberPerPage);
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "songQueryAction_getTrialListenUrl",
				requestCode, params, new SongUrlListResponse(), callback);
	}

	/**
	 * The user id the server knows this device by (LoginInfo).
	 */
	public static void fetchUserId(Context context, ResponseCallback callback) {
		// The request code is fixed at 0, so callers tell this reply apart by the callback itself.
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "otherBizAction_getUserId", 0,
				new RequestParams(), new LoginInfo(), callback);
	}

	/**
	 * On a China Telecom card, asks for its user id, which requests then carry; it is kept with
	 * the card's IMSI so that a new card asks again.
	 */
	public static void fetchCtid(final Context context) {
		// Either the SIM's carrier or the app's configured carrier being ct is enough; the request
		// is skipped only when both are something else.
		if (!"ct".equals(DeviceInfoManager.getCarrier(context)) && !AppLocal.carrier.equals(CarrierType.CT)) {
			return;
		}
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "otherBizAction_getCtUserId", 0,
				new RequestParams(), new LoginInfo(), new ResponseCallback() {
					@Override
					public void onComplete2(ParseCallback response, int requestCode) {
						String userId = ((LoginInfo) response).userId;
						// Only a success stores anything; an error or failure leaves the previous
						// id and preferences as they were.
						AppLocal.subscriberId = userId;
						// The preference keys are spelled exactly as stored, so any code reading
						// them must use the same strings.
						MusicUtils.putPreference(context, "ctid", userId);
						MusicUtils.putPreference(context, "ctfalg", DeviceInfoManager.getImsi(context));
					}
				});
	}
}
