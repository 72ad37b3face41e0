/*
 * Handles the song-info response for the current album page. It picks the album picture URL, or
 * the singer picture URL when the album one is empty, and stores it in
 * MusicUtils.currentAlbumImageUrl. It then clears the fragment's handler and posts a
 * LoadAlbumImageTask for that URL. An error response does nothing, and a failure only logs.
 */
package com.evrevia.music;

import android.os.Handler;
import android.text.TextUtils;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

final class AlbumUrlCallback extends ResponseCallback {
	final MusicCurrentAlbumFragment fragment;
		AlbumUrlCallback(MusicCurrentAlbumFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public final void onComplete2(ParseCallback result, int reqId) {
			// The parsed result is cast to SongInfo; a null result leaves everything unchanged.
			final SongInfo info = (SongInfo)result;
			if(info != null){
				AppLog.debugTagged("MusicCurrentAlbumFragment", "Album url :" + info.albumPicDir);
				String url = info.albumPicDir;
				
				if(TextUtils.isEmpty(url)){
					url = info.singerPicDir;
					AppLog.debugTagged("MusicCurrentAlbumFragment", "mSingerImageUrl url :"+info.singerPicDir);
				}
				
				// When both URLs are empty, currentAlbumImageUrl keeps its earlier value and
				// nothing is loaded.
				if(!TextUtils.isEmpty(url)){
					// The URL is stored before the load starts so that AlbumImageCallback2 can
					// compare it with the tag of the bitmap that comes back.
					MusicUtils.currentAlbumImageUrl = url;
					// Without a musicManager the URL is still recorded, but no load is posted.
					if(fragment.musicManager != null){
						if(fragment.handler != null){
							fragment.handler.removeCallbacksAndMessages(null);
						}else
							fragment.handler = new Handler();
						fragment.handler.post(new LoadAlbumImageTask(this,url));
					}
				}
			}
		}
		
		@Override
		public final void onError2(ParseCallback result, int reqId, int msgId) {
		}

		@Override
		public final void onFailure(Object... values) {
			LogUtil.logDebugTagged("MusicCurrentAlbumFragment", null,
					new Object[] { "播放界面-专辑图片-访问不到服务器..." });
		}
	}
