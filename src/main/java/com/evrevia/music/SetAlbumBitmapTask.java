package com.evrevia.music;

import android.graphics.Bitmap;

/**
 * Sets the bitmap given at construction on the album view; AlbumImageCallback2 posts it after
 * clearing the fragment's handler.
 */
final class SetAlbumBitmapTask implements Runnable {
	final AlbumImageCallback2 parent;
	private final Bitmap bitmap;

	SetAlbumBitmapTask(AlbumImageCallback2 parent, Bitmap bitmap) {
		this.parent = parent;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		LogUtil.logDebugTagged(
				"MusicCurrentAlbumFragment",
				"CurrentAlbum-Playback load finish",
				new Object[] { "set" });
		parent.fragment.albumView.setImageBitmap(this.bitmap);
	}
}
