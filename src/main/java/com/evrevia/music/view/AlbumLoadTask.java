/*
 * Runnable posted by AlbumImageCallback that starts the album image load for one URL on the view's
 * handler.
 */
package com.evrevia.music.view;

import com.evrevia.music.lyric.ImageRequest;

final class AlbumLoadTask implements Runnable {
    private final String imageUrl;
    final AlbumImageCallback callback;

    AlbumLoadTask(final AlbumImageCallback callback, final String imageUrl) {
        this.callback = callback;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        final ImageRequest cacheRequest = new ImageRequest(this.callback.albumView.playStateListener);
        // The tag is set before display is called.
        this.callback.albumView.albumImage.setTag(cacheRequest);
        this.callback.albumView.imageLoader.display(this.imageUrl, this.callback.albumView.albumImage);
    }
}
