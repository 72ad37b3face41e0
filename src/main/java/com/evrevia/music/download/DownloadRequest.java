/*
 * Plain holder of everything one download order needs: the caller's context and handler, the song,
 * the server's strategy list, the chart and ad ids, and the service type. All fields are public
 * and mutable, and urlInfo is null after construction until something sets it.
 */
package com.evrevia.music.download;

import android.content.Context;
import android.os.Handler;

import com.evrevia.music.api.response.DownloadUrlInfo;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.StrategyListInfo;

/**
 * 一次下载请求: the song, where it was chosen, the strategies the server offers for it and, once
 * asked for, the address to download from.
 */
public final class DownloadRequest {
	public Context context;
	public Handler handler;
	public SongInfo songInfo;
	public StrategyListInfo strategyList;
	public String chartId;
	public String adId;
	/** 0 the whole song, 1 a ringtone */
	public int serviceType;
	public DownloadUrlInfo urlInfo;

	public DownloadRequest(Context context, Handler handler, SongInfo songInfo, StrategyListInfo strategyList,
			String chartId, String adId, int serviceType) {
		this.context = context;
		this.handler = handler;
		this.songInfo = songInfo;
		this.strategyList = strategyList;
		this.chartId = chartId;
		this.adId = adId;
		this.serviceType = serviceType;
	}
}
