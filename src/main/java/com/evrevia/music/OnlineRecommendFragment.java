/*
 * Chart tab fragment: a grid of charts headed by the ad banner view. firstLoad requests the ad
 * list and loadData requests the chart list, plus a music-box section list when the carrier is CT;
 * the ad and chart responses go to chartCallback and the section list goes to requestCallback. The
 * static helpers fetch one chart's songs, report a chart click, and queue that chart's playable
 * songs. The banner is created once in onCreate and is added and removed with each view, so it
 * lives as long as the fragment.
 */
package com.evrevia.music;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.code.api.StatisticsApi;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.api.response.AdListResponse;
import com.evrevia.music.api.response.ToplistInfo;
import com.evrevia.music.api.response.RingBoxListResponse;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.ToplistListResponse;
import com.evrevia.music.feedback.PostAdOrChartData;
import com.evrevia.music.feedback.PostAdOrChartDataModel;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.view.EmptyViewLayout;
import com.evrevia.music.view.MyGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OnlineRecommendFragment extends BaseGridFragment {
	/**
	 * Stopped, and the play button reset, when a chart request is abandoned for missing
	 * credentials.
	 */
	AnimationDrawable loadingAnimation;

	private LinearLayout rootLayout;
	OnlineNewestImageLayout imageHeader;
	AdListResponse adList;

	ToplistListResponse chartList;
	/** 已收到的列表回复数, over every fragment */
	static int responseCount = 0;
	/** 已加载的条目总数 */
	int totalCount = 0;
	RingBoxListResponse sectionList;
	ArrayList chartItems;
	ArrayList chartSongs = new ArrayList();

	List recommendList = new ArrayList();
	List rankList = new ArrayList();

	Handler handler = new RecommendHandler(this);

	private ResponseCallback requestCallback = new RecommendCallback(this);

	View loadingView;

	/**
	 * Built with chartId -1; playChartSongs treats -1 as no chart and names the playlist
	 * "UnknownChart".
	 */
	private ChartCallback chartCallback = new ChartCallback(this, -1);

	View playButton;

	/**
	 * When the carrier preference is "cu", both the stored phone number and the token must be
	 * non-empty. Otherwise the loading animation is stopped, message 7 is sent to handler, and no
	 * request is made.
	 */
	static void loadChartSongs(OnlineRecommendFragment fragment, int chartId, int position) {
		fragment.networkAvailable = NetWorkHelper.hasAvailableNetwork(fragment.getActivity());
		if (fragment.networkAvailable) {
			if ("cu".equals(MusicUtils.getPreference(fragment.context, "carrier", ""))) {
				String phoneNumber = MusicUtils.getPreference(fragment.context, "phoneNumber", "");
				new Preferences();
				String token = (String) Preferences.getPreference(fragment.context, "cu_tonkey", "");
				AppLog.info("tonkey", "tonkey loaded");
				if (MusicUtils.isEmpty(token) || MusicUtils.isEmpty(phoneNumber)) {
					if (fragment.loadingAnimation.isRunning() && fragment.playButton != null) {
						fragment.loadingAnimation.stop();
						fragment.loadingAnimation.stop();
						((ImageButton) fragment.playButton).setImageResource(R.drawable.chart_play_selector);
					}
					fragment.handler.sendEmptyMessage(7);
					return;
				}
			}
			// Uses the same 16777216 plus position request code as the banner's song request, with
			// a fresh ChartCallback carrying this chartId.
			SongQueryApi.getTopListMusic(fragment.context, 16777216 + position,
					new ChartCallback(fragment, chartId), chartId, 1, "1");
		} else {
			Toast.makeText(fragment.context, R.string.network_disconnected, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reports the chart as event 10 through trackEvent, then as a one-entry batch of type 2
	 * through upload.
	 */
	static void reportChartClick(OnlineRecommendFragment fragment, ToplistInfo chart) {
		if (chart != null) {
			StatisticsApi.getInstance(fragment.context);
			StatisticsApi.trackEvent(fragment.context.getApplicationContext(), 10,
					StatisticsApi.join(chart.toplistTitle, Integer.valueOf(chart.toplistId)));
		}
		PostAdOrChartDataModel batch = new PostAdOrChartDataModel();
		PostAdOrChartData info = new PostAdOrChartData(String.valueOf(chart.toplistId), chart.toplistTitle, 2);
		batch.add(info);
		AppLog.info("UpLoadInfo", "\u699c\u5355\u70b9\u51fb\u4e0a\u62a5:" + info.toString());
		StatisticsApi.upload(fragment.context.getApplicationContext(), batch);
	}

	static void playChartSongs(OnlineRecommendFragment fragment, ArrayList songs, int chartId) {
		SongInfo firstSong = null;
		if (songs != null) {
			ArrayList ids = new ArrayList();
			ArrayList urls = new ArrayList();
			boolean found = false;
			for (int i = 0; i < songs.size(); i++) {
				SongInfo song = (SongInfo) songs.get(i);
				String url = song.lowListenUrl;
				// only songs with a usable url are queued
				if (url != null && !url.isEmpty() && url.length() >= 5) {
					if (!found) {
						found = true;
						firstSong = song;
					}
					ids.add(song.musicId);
					urls.add(song.lowListenUrl);
					MusicUtils.cacheSongInfo(new WeakReference(fragment.context), song);
				}
			}
			int size = ids.size();
			if (size == 0) {
				Toast.makeText(fragment.context, R.string.no_data, Toast.LENGTH_SHORT).show();
			} else {
				String chartName = "UnknownChart";
				// A linear search through the loaded charts; if no id matches, the fallback name
				// is kept.
				if (chartId != -1 && fragment.chartList != null && fragment.chartList.toplists != null) {
					int chartCount = fragment.chartList.toplists.size();
					for (int i = 0; i < chartCount; i++) {
						ToplistInfo chart = fragment.chartList.toplists.get(i);
						if (chart.toplistId == chartId) {
							chartName = chart.toplistTitle;
							break;
						}
					}
				}
				MusicUtils.playSongList(fragment.context, ids, urls, String.valueOf(chartId), chartName, PanelSource.CHART);
				if (size != 1) {
					MusicUtils.refreshPlaybackState();
					MusicUtils.refreshPlaybackState();
				}
			}
		}
		// Broadcast only when at least one song was queued, carrying the first one.
		if (firstSong != null) {
			fragment.context.sendBroadcast(new Intent().setAction("com.qualcomm.music.music_change")
					.putExtra("SongInfo", firstSong));
		}
	}

	@Override
	public final void onStopLoading() {
	}

	@Override
	protected final void loadData() {
		AppLog.debugTagged("OnlineChartFragment", "loadData");
		// Both requests use code 0. hasMore is cleared as soon as the chart page is requested,
		// before any response arrives.
		if (networkAvailable) {
			RequestExecutor executor;
			if (AppLocal.carrier.equals(CarrierType.CT)) {
				executor = RequestExecutor.getInstance(context);
				executor.doGet(ServerUrl.SERVER_URL + "musicBoxAction_getMusicBoxSectionList",
						0, new RequestParams(), new RingBoxListResponse(), requestCallback);
			}

			RequestParams params = new RequestParams();
			// pageIndex selects the page, with 20 charts per page.
			params.put("pageNumber", pageIndex);
			params.put("numberPerPage", 20);
			executor = RequestExecutor.getInstance(context);
			executor.doGet(ServerUrl.SERVER_URL + "songQueryAction_getTopList",
					0,
					params,
					new ToplistListResponse(),
					chartCallback);
			hasMore = false;
		}
	}

	@Override
	protected final void firstLoad() {
		// The base first-load runs before the ad request. The ads use request code 3 and page 1
		// with 10 entries, and share chartCallback with the chart list.
		super.firstLoad();
		Log.d("OnlineChartFragment", "OnlineMusicFragment loadADs");
		if (networkAvailable) {
			RequestParams params = new RequestParams();
			params.put("pageNumber", 1);
			params.put("numberPerPage", 10);
			RequestExecutor executor = RequestExecutor.getInstance(context);
			executor.doGet(ServerUrl.SERVER_URL + "otherBizAction_getAD",
					3,
					params,
					new AdListResponse(),
					chartCallback);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AppLog.debugTagged("OnlineChartFragment", "onActivityCreated");
		// adapter is set in onCreate and gridView in onCreateView, so both exist by this point.
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewType = GridCategory.CHART;

		adapter = new RecommendAdapter(this, context);
		loadingAnimation = (AnimationDrawable) context.getResources().getDrawable(R.anim.loading_progressbar);

		// Keeps a single banner, together with its dots and timer, for the fragment's whole life.
		if (imageHeader == null) {
			Log.i("OnlineChartFragment", "onCreateView 1");
			imageHeader = new OnlineNewestImageLayout(context);
		}

		lastPage = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.debugTagged("OnlineChartFragment", "onCreateView");

		View view = inflater.inflate(R.layout.online_recommend_fragment, container, false);
		rootLayout = (LinearLayout) view.findViewById(R.id.layout);
		// Index 0 places the banner above the layout's other children.
		rootLayout.addView(imageHeader, 0);
		gridView = (MyGridView) view.findViewById(R.id.online_recommend_grid);
		emptyLayout = (EmptyViewLayout) view.findViewById(R.id.empty_layout);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages so the handler does no work after destroy.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		((RecommendAdapter) adapter).release();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the banner here lets the next onCreateView add it again; a view that still has
		// a parent cannot be added to another one.
		rootLayout.removeView(imageHeader);
	}

	private AdapterView.OnItemClickListener itemClickListener = new RecommendItemClickListener(this);
}
