/*
 * Collects trial-listen stream URLs for every song of an album and starts playback once each
 * request has answered. shuffleIndex counts answers of either kind, shuffleOffset counts songs
 * that could not be requested, and shuffleTotal is the expected count. All three are reset by
 * AlbumMusicLoadThread before it sends the requests. Example: with shuffleTotal 3, one null song
 * (what 12) and two URL replies bring shuffleIndex to 3, and the two collected URLs are played.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongUrlInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

final class AlbumMusicHandler extends Handler {

	final OnlineAlbumActivity$AlbumMusicFragment musicFragment;

	AlbumMusicHandler(OnlineAlbumActivity$AlbumMusicFragment fragment) {
		this.musicFragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 12 :
			this.musicFragment.shuffleIndex++;
			this.musicFragment.shuffleOffset++;
			// If every song failed, for example shuffleOffset reaching 3 of 3, an error toast
			// replaces the playback attempt.
			if (this.musicFragment.shuffleOffset == this.musicFragment.shuffleTotal)
				Toast.makeText(this.musicFragment.mContext, R.string.data_exception, Toast.LENGTH_LONG).show();
			else
				playWhenAllAnswered();

			break;
		case 268435456 :
			// msg.arg1 is read as the song's index in mMusicList, matching the offset added to the
			// request code when the request was sent.
			SongUrlListResponse songUrlResponse = (SongUrlListResponse) msg.obj;
			this.musicFragment.shuffleIndex++;
			OnlineAlbumActivity.playAllButton.setImageDrawable(AppLocal.getInstance().getResources().getDrawable(R.drawable.chart_play_selector));
			// An empty or missing reply still counts as answered, because shuffleIndex was already
			// increased and playWhenAllAnswered runs below.
			if ((songUrlResponse != null) && (songUrlResponse.songUrls != null) && (!songUrlResponse.songUrls.isEmpty())) {
				SongUrlInfo songUrlInfo = songUrlResponse.songUrls.get(0);
				// Only non-empty URLs are kept, and the URL and its musicId are added together, so
				// shuffledSongs and shufflePlayList stay aligned index by index.
				if ((songUrlInfo.streamUrl != null) && (!songUrlInfo.streamUrl.equals(""))) {
					this.musicFragment.shuffledSongs.add(songUrlInfo.streamUrl);
					this.musicFragment.shufflePlayList.add(this.musicFragment.mMusicList.get(msg.arg1).musicId);
				}
				AppLog.debugTagged("OnlineAlbumActivity", "onComplete index = " + msg.arg1 + "name = " + this.musicFragment.mMusicList.get(msg.arg1).musicName + ",url = " + songUrlInfo.streamUrl);
			}
			playWhenAllAnswered();
			break;
		}
	}

	/**
	 * Does nothing until the answer count equals shuffleTotal. When no URL was collected it shows
	 * a toast instead of playing; otherwise it hands both aligned lists to
	 * MusicUtils.playSongList, tagged with the album id, the album name and PanelSource.ALBUM.
	 */
	private void playWhenAllAnswered() {
		if (this.musicFragment.shuffleIndex == this.musicFragment.shuffleTotal) {
			AppLog.debugTagged("OnlineAlbumActivity", "mSongCount = " + this.musicFragment.shuffleIndex);
			if (this.musicFragment.shuffledSongs.size() == 0) {
				Toast.makeText(this.musicFragment.mContext, R.string.audio_url_null, Toast.LENGTH_LONG).show();
				return;
			}
			MusicUtils.refreshPlaybackState();
			MusicUtils.refreshPlaybackState();
			MusicUtils.playSongList(this.musicFragment.mContext, this.musicFragment.shufflePlayList, this.musicFragment.shuffledSongs, String.valueOf(OnlineAlbumActivity$AlbumMusicFragment.albumId), OnlineAlbumActivity.albumName, PanelSource.ALBUM);
		}
	}
}
