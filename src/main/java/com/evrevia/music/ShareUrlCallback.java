/*
 * Handles the song details fetched when a shared song had no album picture path. It tries the
 * album picture and then the singer picture, and loads whichever is set through
 * SongShareImageListener. If neither is set, it falls back to ChartDetailActivity.shareSong with
 * the song's id, name, singer and the stream URL. A null song or an error shows the not-supported
 * message, an unreachable server shows the network tip, and every path stops the progress dialog
 * first.
 */
package com.evrevia.music;

import android.text.TextUtils;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.util.AppLog2;

final class ShareUrlCallback extends ResponseCallback {
	final ChartDetailActivity activity;
	/**
	 * The stream URL chosen by ShareSongCallback, passed on unchanged to the share step.
	 */
	private String preLtnUrl;

	public ShareUrlCallback(ChartDetailActivity cDetailActivity,
			String mPreLtnUrl) {

		super();
		this.activity = cDetailActivity;
		preLtnUrl = mPreLtnUrl;
		AppLog2.infoWithTag("checkSh", "preLtnUrl    =     " + preLtnUrl);
	}

	public void onComplete2(ParseCallback response, int rowIndex) {
		this.activity.stopBaseProgressDialog();
		SongInfo song = (SongInfo) response;
		AppLog2.infoWithTag("ChartDetailActivity", "song ===   " + song);
		if (song != null) {
			AppLog2.infoWithTag("checkSh", "song != null");
			// Album picture comes first and singer picture is the fallback; an empty album path
			// with a set singer path loads the singer picture.
			String url = song.albumPicDir;
			if (TextUtils.isEmpty(url)) {
				AppLog2.infoWithTag("checkSh", "TextUtils.isEmpty(url)");
				url = song.singerPicDir;
			}
			if (!TextUtils.isEmpty(url)) {
				AppLog2.infoWithTag("checkSh", "!TextUtils.isEmpty(url)");
				AppLog2.infoWithTag("checkSh", "song.mAlbumImageUrl   =   "
						+ song.albumPicDir);
				AppLocal.imageLoader.loadImage(url,
						new SongShareImageListener(this.activity, song,
								preLtnUrl));
			} else {
				AppLog2.infoWithTag("checkSh", "shareSongWithDefaultAlbumBmp");
				ChartDetailActivity.shareSong(this.activity, song.musicId,
						song.musicName, song.singerName, preLtnUrl);
			}
		} else {
			AppLog2.infoWithTag("checkSh",
					"showMessage(R.string.song_sharing_not_support);");
			this.activity.showMessage(R.string.song_sharing_not_support);
		}
	}

	public void onError2(ParseCallback response, int rowIndex, int errNo) {
		this.activity.stopBaseProgressDialog();
		AppLog2.infoWithTag("222checkSh", "onError");
		this.activity.showMessage(R.string.song_sharing_not_support);
	}

	public void onFailure(Object... params) {
		this.activity.stopBaseProgressDialog();
		LogUtil.logDebugTagged("ChartDetailActivity", null,
				new Object[] { "访问不到服务器..." });
		AppLog2.infoWithTag("222checkSh", "onNetworkUnavailable");
		this.activity.showMessage(R.string.net_work_disable_tip);
	}

}
