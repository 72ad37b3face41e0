package com.evrevia.music;

/**
 * Puts the default album image back on the album view of the parent callback's fragment.
 */
final class ResetAlbumImageTask implements Runnable {
	final AlbumImageCallback2 parent;

	ResetAlbumImageTask(AlbumImageCallback2 parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.fragment.albumView.setImageResource(R.drawable.new_ic_defualt_album);
	}
}
