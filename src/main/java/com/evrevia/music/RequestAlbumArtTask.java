package com.evrevia.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

/**
 * Loads album art for the current track. Track id, network id and album id come from the intent
 * extras, or from the current track when there is no intent. A non-negative track id is treated as
 * local: its artwork is loaded through MusicUtils.getArtwork, stored as currentAlbumBitmap and set
 * on the view, or the default image is set when there is none. A negative id with a network id
 * sends a song-info query to SongQueryApi with the fragment's imageCallback.
 */
final class RequestAlbumArtTask implements Runnable {
	final MusicCurrentAlbumFragment fragment;

	private final Intent intent;
	private final Context context;

	RequestAlbumArtTask(MusicCurrentAlbumFragment fragment, Intent intent, Context context) {
		this.fragment = fragment;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public final void run() {
		Bitmap bitmap = null;
		long trackId = -1;
		String netId = "";
		long albumId = -1;

		if (intent != null) {
			// Missing extras default to -1, and a missing netId is null, which TextUtils.isEmpty
			// below treats as empty.
			trackId = intent.getLongExtra("trackId", -1);
			netId = intent.getStringExtra("netId");
			albumId = intent.getLongExtra("albumId", -1);
		} else {
			trackId = MusicUtils.getCurrentTrack().trackId;
			// A null network id is turned into an empty string.
			netId = MusicUtils.getCurrentTrack().netId == null ? "" : MusicUtils.getCurrentTrack().netId;
			albumId = MusicUtils.getCurrentTrack().albumId;
		}

		if (trackId < 0) {
			/** 网络音乐查找专辑图片 **/
			if (TextUtils.isEmpty(netId)) {
				LogUtil.logError("MusicCurrentAlbumFragment", "网络歌曲id为空", "");
			} else {
				AppLog.info("MusicCurrentAlbumFragment",
						"加载网络音乐专辑图片:getSongDetailInfoBySongId()->netId:" + netId);
				// The query uses request id 0; the reply goes to the fragment's imageCallback.
				SongQueryApi.getMusicInfoByMusic(context, 0, fragment.imageCallback, netId);
			}

		} else {
			bitmap = MusicUtils.getArtwork(context, trackId, albumId);

			// A null result is stored as well, so a later RefreshAlbumImageTask shows the default
			// image.
			MusicUtils.currentAlbumBitmap = bitmap;
			if(bitmap == null){
				LogUtil.logError("MusicCurrentAlbumFragment",
						"CurrentAlbum-Playback request", "result null, set default");
				fragment.albumView
						.setImageResource(R.drawable.new_ic_defualt_album);
			}else{

				LogUtil.logError("MusicCurrentAlbumFragment",
						"CurrentAlbum-Playback request", "result ! null");
				fragment.albumView.setImageBitmap(bitmap);
			}
		}
	}
}
