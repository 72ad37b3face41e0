/*
 * Receives a loaded album bitmap for the current-album fragment and decides what the album view
 * should show. If the current song has null or empty album art data, it posts a
 * ResetAlbumImageTask and stops. Otherwise it caches the bitmap through MusicUtils while the
 * fragment still has an activity, clears whatever is queued on the fragment's handler and posts a
 * SetAlbumBitmapTask. All view changes go through the fragment's handler rather than touching the
 * view here.
 */
package com.evrevia.music;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.evrevia.music.lyric.BitmapCallback;
import com.evrevia.music.util.MusicUtils;

final class AlbumImageCallback2 implements BitmapCallback {
	final MusicCurrentAlbumFragment fragment;

	AlbumImageCallback2(MusicCurrentAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBitmapLoaded(Bitmap result, String tag) {
		if((TextUtils.isEmpty(MusicUtils.currentAlbumImageUrl)) || (!(MusicUtils.currentAlbumImageUrl.equals(tag))))
			LogUtil.logDebugTagged("MusicCurrentAlbumFragment", "we found an empty img url here",
				new Object[] { "just do nothing ok ?" });

		try {
			// A null current song skips this branch, and so does a song whose album art data has
			// at least one byte; only a song with null or zero-length art data gets the default
			// image.
			if ((MusicUtils.currentSong != null) && ((MusicUtils.currentSong.getAlbumArtData() == null)
					|| ((MusicUtils.currentSong.getAlbumArtData().length <= 0)))) {
				fragment.handler.post(new ResetAlbumImageTask(this));
				return;
			}
		} catch (Exception e) {
			
		}
		LogUtil.logError("MusicCurrentAlbumFragment", "CurrentAlbum-Playback load finish", "not set bm but tell others");
		if(fragment.getActivity() != null) {
			// The cache call runs only while the fragment has an activity, and it gets the
			// application context; AppLocal.carrierName holds the track path that
			// AlbumInfoChangedTask stored.
			MusicUtils.cacheAlbumBitmap(fragment.getActivity().getApplicationContext(),result,AppLocal.carrierName, "album-page");
		}
		// Dropping every queued callback and message first means this bitmap's set task is the
		// only one left pending, so an older reset or set cannot run after it.
		if (fragment.handler != null) {
			fragment.handler.removeCallbacksAndMessages(null);
		} else {
			// A Handler made with no arguments binds to the looper of the thread running this
			// callback.
			fragment.handler = new Handler();
		}
		fragment.handler.post(new SetAlbumBitmapTask(this,result));
	}
	
}
