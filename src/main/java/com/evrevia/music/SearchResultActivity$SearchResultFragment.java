/*
 * Shows a page of song search results and routes playback and song actions through the base music
 * fragment. loadData sends the keyword and search type, which SearchResultActivity stores in
 * static fields, with a page number and a page size of 20. The response goes to a
 * SearchResultCallback bound to this fragment. Play, share, download and colour-ring actions are
 * all tagged with the search panel source instead of the source the caller passed in.
 */
package com.evrevia.music;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evrevia.music.devicenet.RequestExecutor;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.StatisticsApi;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongListInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;

public class SearchResultActivity$SearchResultFragment extends BaseMusicFragment {
	private ResponseCallback listener = new SearchResultCallback(this);

	@Override
	public final void playCurrent() {
		// Starts the song at mCurrentIndex with the search type and keyword attached, then caches
		// that song's info. If the bound service exists but is not playing, play() is called. A
		// RemoteException from the service is only printed, so a failed play leaves no other
		// trace.
		MusicUtils.playSong(mContext, mMusicList.get(mCurrentIndex).musicId, mCurrentSource, 
				String.valueOf(SearchResultActivity.keyType), SearchResultActivity.keyword, PanelSource.SEARCH);
		// 统计在线播放歌曲次数和时长
		MusicUtils.cacheSongInfo(new WeakReference<Context>(
				mContext), mMusicList.get(mCurrentIndex));

		try {
			if (mMusicService != null && !mMusicService.isPlaying()) {
				mMusicService.play();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tracks event 11 with the keyword joined to the localized "no" string when check is true, and
	 * to the "yes" string otherwise.
	 */
	public final void showConfirmTip(boolean check) {
		StatisticsApi.getInstance(getActivity());
		String download = getResources().getString(R.string.yes);
		String label = check ? getResources().getString(R.string.no) : download;
		StatisticsApi.trackEvent(
				getActivity().getApplicationContext(),
				11,
				StatisticsApi.join(SearchResultActivity.keyword, label));
	}
	
	@Override
	public final void shareSong(SongInfo info,
			String chartId, String adId, PanelSource source) {
		PanelSource searchSource = PanelSource.SEARCH;
		String.valueOf(SearchResultActivity.keyType);
		String searchKeyword = SearchResultActivity.keyword;
		super.shareSong(info, chartId, adId, searchSource);
	}
	
	@Override
	public final void downloadSong(SongInfo info,
			String chartId, String adId, PanelSource source) {
		PanelSource searchSource = PanelSource.SEARCH;
		String.valueOf(SearchResultActivity.keyType);
		String searchKeyword = SearchResultActivity.keyword;
		super.downloadSong(info, chartId, adId, searchSource);
	}
	
	@Override
	public final void openColorRing(SongInfo info, PanelSource source,
			String chartId, String adId) {
		// The search type and keyword are passed in the chartId and adId argument positions, and
		// the caller's own chartId and adId are discarded.
		super.openColorRing(info, PanelSource.SEARCH, String.valueOf(SearchResultActivity.keyType), SearchResultActivity.keyword);
	}


	@Override
	protected final void showDataError() {
		// A failed load shows the same empty state as a search that found no songs.
		showNoSongs();
	}

	@Override
	protected final String getArtistId() {
		// Returns the current song's singerId, or "0" when it is null or empty, so this method
		// never returns an empty id.
		String id = mMusicList.get(mCurrentIndex).singerId;
		
		AppLog.errorTagged("SearchResultActivity", "getSingerId:" + mMusicList.get(mCurrentIndex).singerId);
		if (TextUtils.isEmpty(id)) {
			return "0";
		}
		return id;
	}

	@Override
	protected final void loadData() {
		// When the network is unavailable nothing is sent and mCurrentPage stays the same, so the
		// same page is requested on the next call.
		if (mNetworkAvailable) {
			Context context = this.mContext;
			ResponseCallback callback = this.listener;
			String searchKeyword = SearchResultActivity.keyword;
			int searchType = SearchResultActivity.keyType;
			int page = this.mCurrentPage;
			String url = new StringBuilder(String.valueOf(ServerUrl.SERVER_URL))
					.append("songQueryAction_searchByAllClassify").toString();
			RequestParams params = new RequestParams();
			params.put("Keyword", searchKeyword);
			params.put("searchType", searchType);
			params.put("pageNumber", page);
			params.put("numberPerPage", 20);
			RequestExecutor.getInstance(context).request(url, 111, params, new SongListInfo(), callback);
			// The page advances as soon as the request is issued, not when the response arrives.
			// For example, if mCurrentPage is 1, this call requests page 1 and leaves 2 for the
			// next call.
			this.mCurrentPage++;
		}
	}
}
