/*
 * Handles the answer to a song URL query made for sharing a song from the chart screen. It stops
 * the progress dialog and picks the first non-empty stream URL. It then either loads the song's
 * album picture for the share dialog or, when there is no album picture, queries the song's
 * details through ShareUrlCallback to find one. An error, an empty URL list or all-empty stream
 * URLs end in a not-supported message, and an unreachable server shows the network tip.
 */
package com.evrevia.music;

import android.text.TextUtils;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongUrlInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.util.AppLog2;

final class ShareSongCallback extends ResponseCallback

{
	final ChartDetailActivity activity;

	private SongInfo song;

	public ShareSongCallback(ChartDetailActivity cDetailActivity, SongInfo mSong) {

		super();
		activity = cDetailActivity;
		song = mSong;
	}

	@Override
	public void onComplete2(ParseCallback result, int rowIndex) {
		activity.stopBaseProgressDialog();
		SongUrlListResponse response = (SongUrlListResponse) result;
		if (response != null && response.songUrls != null
				&& response.songUrls.size() > 0) {
			int sum = response.songUrls.size();
			// The loop stops at the first non-empty URL, so ["", "a", "b"] gives "a"; if every
			// entry is empty or null, url ends as the last one, and the isEmpty check below
			// catches that too.
			String url = "";
			for (int i = 0; i < sum; i++) {
				url = response.songUrls.get(i).streamUrl;
				if (!TextUtils.isEmpty(url)) {
					break;
				}
			}
			if (TextUtils.isEmpty(url)) {
				activity.showMessage(R.string.song_sharing_not_support);
				AppLog2.infoWithTag("222checkSh", "onError");
				AppLog2.infoWithTag("ChartDetailActivity","url 为  null");
				return;
			}

			// With an album picture path the image is loaded directly, and SongShareImageListener
			// then shares with the chosen stream URL.
			if (!TextUtils.isEmpty(song.albumPicDir)) {
				AppLocal.imageLoader.loadImage(song.albumPicDir,
						new SongShareImageListener(activity, song, url));
			} else {
				// Without an album picture, the song's details are queried so ShareUrlCallback can
				// try the album or singer picture, with the stream URL carried along.
				SongQueryApi.getMusicInfoByMusic(activity.getBaseContext(),
						17, new ShareUrlCallback(activity, url), song.musicId);
			}
		} else {
			activity.showMessage(R.string.song_sharing_not_support);
			AppLog2.infoWithTag("222checkSh", "onError");
			AppLog2.infoWithTag("ChartDetailActivity","网络不给力");
		}
	}

	@Override
	public void onError2(ParseCallback result, int statusCode, int errNo) {
		activity.stopBaseProgressDialog();
		activity.showMessage(R.string.song_sharing_not_support);
		AppLog2.infoWithTag("222checkSh", "onError");
	}

	@Override
	public void onFailure(Object... params) {
		activity.stopBaseProgressDialog();
		LogUtil.logDebugTagged("ChartDetailActivity", null,
				new Object[] { "访问不到服务器..." });
		AppLog2.infoWithTag("222checkSh", "onError");
		activity.showMessage(R.string.net_work_disable_tip);
	}

}
