package com.evrevia.music;

import com.evrevia.music.util.MusicUtils;

/**
 * Shows MusicUtils.currentAlbumBitmap in the album view, or the default image when that bitmap is
 * null, for example after RequestAlbumArtTask stored a null result.
 */
final class RefreshAlbumImageTask implements Runnable {
	final MusicCurrentAlbumFragment fragment;

	RefreshAlbumImageTask(MusicCurrentAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (MusicUtils.currentAlbumBitmap != null) {
			LogUtil.logError("MusicCurrentAlbumFragment",
					"CurrentAlbum-Playback rev update", "last = cur & cur ! null");
			fragment.albumView.setImageBitmap(MusicUtils.currentAlbumBitmap);
		} else {
			LogUtil.logError("MusicCurrentAlbumFragment",
					"CurrentAlbum-Playback rev update", "last = cur & cur null");
			fragment.albumView.setImageResource(R.drawable.new_ic_defualt_album);
		}
	}
}
