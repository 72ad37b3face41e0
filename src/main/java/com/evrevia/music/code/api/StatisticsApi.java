/*
 * Sends usage reports. Each public method builds its parameters, or takes them from a model's
 * buildReport, and hands them to post. post sends them by POST to an action under the server root,
 * with request code 0, a BaseResponse parser and no callback, so neither a result nor a failure
 * reaches the caller. Only trackLogin uses the singleton's stored context; every other method is
 * static and uses the context it is given.
 */
package com.evrevia.music.code.api;

import android.app.Activity;
import android.content.Context;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.feedback.PostAdOrChartDataModel;
import com.evrevia.music.feedback.PostFeedOrDownloadData;
import com.evrevia.music.feedback.PostFeedOrDownloadDataModel;

/**
 * 统计上报: listen, download and order reports and numbered events, posted to the app's server.
 * Nothing waits for the replies.
 */
public final class StatisticsApi {
	private static StatisticsApi instance;
	private final Context context;

	private StatisticsApi(Context context) {
		// The application context is kept, so the singleton does not hold on to whichever activity
		// first called getInstance.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized, so that two threads calling first cannot each build an instance. The context
	 * passed in any later call is ignored.
	 */
	public static synchronized StatisticsApi getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsApi(context);
		}
		return instance;
	}

	/**
	 * The values joined by "_", each between "%" marks: ("a", 1) gives "%a%_%1%".
	 */
	public static String join(Object... values) {
		StringBuilder text = new StringBuilder();
		for (Object value : values) {
			// The separator goes before every value but the first. With no values the result is
			// "", and a null value appears as "%null%" because StringBuilder prints null as
			// "null".
			if (text.length() > 0) {
				text.append('_');
			}
			text.append('%').append(value).append('%');
		}
		return text.toString();
	}

	/**
	 * Event 1 a song click, 2 a download, 6 a listen, 9 an ad, 10 a chart, 11 a search, 12 a hot
	 * keyword.
	 */
	public static void trackEvent(Context context, int eventId, String label) {
		RequestParams params = new RequestParams();
		params.putInt("eventId", eventId);
		params.putString("label", label);
		post(context, "otherBizAction_trackEvent", params);
	}

	public static void feedbackDownOrListen(Context context, PostFeedOrDownloadDataModel model) {
		post(context, "otherBizAction_feedbackDownOrListen", model.buildReport());
	}

	public static void upload(Context context, PostAdOrChartDataModel model) {
		post(context, "otherBizAction_feedbackAdOrTopList", model.buildReport());
	}

	/**
	 * A ring-back tone order, from a chart or an ad when chartOrAdId is set.
	 */
	public static void feedbackOrderVisit(Context context, SongInfo song, String musicName, int orderType,
			String chartOrAdId) {
		PostFeedOrDownloadDataModel model = new PostFeedOrDownloadDataModel(1);
		// The report holds a single entry. musicName comes from the caller, while the music id,
		// source and singer come from the SongInfo.
		model.add(new PostFeedOrDownloadData(chartOrAdId, song.musicId, musicName, song.musicSource, song.singerId,
				song.singerName, orderType));
		feedbackDownOrListen(context, model);
	}

	public static void trackBuyTone(Context context, String info) {
		RequestParams params = new RequestParams();
		params.putString("info", info);
		post(context, "otherBizAction_trackBuyTone", params);
	}

	public static void reportUserLogin(Context context) {
		post(context, "otherBizAction_reportUserLogin", new RequestParams());
	}

	/**
	 * Reports through the singleton's stored context, so it needs an instance from getInstance.
	 */
	public final void trackLogin(Activity activity, String info) {
		RequestParams params = new RequestParams();
		params.putString("info", info);
		post(context, "otherBizAction_trackLogin", params);
	}

	private static void post(Context context, String action, RequestParams params) {
		// Each call gets its own BaseResponse, so no parser object is shared between reports.
		RequestExecutor.getInstance(context).doPost(ServerUrl.SERVER_URL + action, 0, params, new BaseResponse(),
				null);
	}
}
