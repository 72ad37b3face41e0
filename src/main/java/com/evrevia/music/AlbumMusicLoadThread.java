/*
 * Runs off the main thread to start playing a whole album. It resets the fragment's shuffle
 * counters and checks the network. It then sends one trial-URL request per entry of mMusicList,
 * with answers arriving through songListener and AlbumMusicHandler. A null entry is reported to
 * the handler as message 12 at once. Finally it broadcasts the first non-null song, or a blank
 * SongInfo, so listeners can show it.
 */
package com.evrevia.music;

import android.content.Context;
import android.content.Intent;

import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.MusicUtils;

import java.lang.ref.WeakReference;

final class AlbumMusicLoadThread extends Thread {
	final OnlineAlbumActivity$AlbumMusicFragment fragment;

	AlbumMusicLoadThread(OnlineAlbumActivity$AlbumMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		super.run();
		// The counters must be cleared before any request goes out, or replies would be counted
		// against the previous run's totals.
		this.fragment.clearShuffleInfo();
		this.fragment.mNetworkAvailable = NetWorkHelper.hasAvailableNetwork(this.fragment.mContext);
		if (this.fragment.mNetworkAvailable) {
			int firstMusicId = 0;
			SongInfo firstSongInfo = null;
			// The loop reads shuffleTotal entries, so mMusicList must hold at least that many.
			for (int i = 0; i < this.fragment.shuffleTotal; i++) {

					// firstMusicId serves only as a found flag, so the first non-null song becomes
					// the broadcast's SongInfo.
					if (firstMusicId == 0 && this.fragment.mMusicList.get(i) != null) {
						firstMusicId = 1;
						firstSongInfo = this.fragment.mMusicList.get(i);
					}

				// The song at i is also dereferenced for its musicId, so a null entry is skipped and
				// counted as a failed lookup.
				if (this.fragment.mMusicList.get(i) == null) {
					this.fragment.handler.sendEmptyMessage(12);
					continue;
				}
				MusicUtils.cacheSongInfo(new WeakReference(this.fragment.getActivity()), this.fragment.mMusicList.get(i));

				// the request code carries the song index
				TrialApi.getTrialListenUrl(this.fragment.mContext, 268435456 + i, this.fragment.songListener, this.fragment.mMusicList.get(i).musicId, 0, 1, 20);
			}
			// A SongInfo with empty name fields is sent when every entry was null, so the
			// broadcast always carries an extra.
			if (firstSongInfo == null) {
				firstSongInfo = new SongInfo();
				firstSongInfo.musicName = "";
				firstSongInfo.singerName = "";
			}
			Context activity = this.fragment.getActivity();
			// getActivity can be null once the fragment is detached, and the broadcast is then
			// skipped.
			if (activity != null) {
				activity.sendBroadcast(new Intent().setAction("com.qualcomm.music.music_change").putExtra("SongInfo", firstSongInfo));
			}
		}else{
			// The toast is posted to the activity's main-thread handler because this code runs on
			// a background thread.
			OnlineAlbumActivity.handler.post(new NetworkUnavailableToast(this));
		}
	}
}
