/*
 * Starts loading an album image: it tags the bar's album view with an ImageRequest that wraps
 * bar.callback, then asks bar.musicManager to display the url into that view.
 */
package com.evrevia.music;

import com.evrevia.music.lyric.ImageRequest;

final class ImageLoadTask implements Runnable {
    final SongInfoCallback owner;
    private final String url;
    
    ImageLoadTask(SongInfoCallback callback, String imgUrl) {
        this.owner = callback;
        this.url = imgUrl;
    }
    
    @Override
    public final void run() {
        ImageRequest req = new ImageRequest(owner.bar.callback);
        owner.bar.albumView.setTag(req);
        owner.bar.musicManager.display(url, owner.bar.albumView);
    }
}
