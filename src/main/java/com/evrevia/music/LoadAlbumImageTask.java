package com.evrevia.music;

import com.evrevia.music.lyric.ImageRequest;

/**
 * Posted by AlbumUrlCallback: it tags the album view with an ImageRequest that wraps the
 * fragment's callback, then has musicManager display the URL into that view.
 */
final class LoadAlbumImageTask implements Runnable {
	final AlbumUrlCallback parent;
	private final String url;

	LoadAlbumImageTask(AlbumUrlCallback parent, String url) {
		this.parent = parent;
		this.url = url;
	}

	@Override
	public final void run() {
		ImageRequest request = new ImageRequest(parent.fragment.callback);
		// The tag is set before display is called, so the request is already on the view when
		// loading starts.
		parent.fragment.albumView.setTag(request);
		parent.fragment.musicManager.display(this.url, parent.fragment.albumView);
	}
}
