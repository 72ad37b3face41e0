/*
 * Runnable that asks the shared image loader for SongDetailCallback's imageUrl at a 100x100 target
 * size, handing the song info and the callback's preLtnUrl to a CoverLoadListener that receives
 * the load result.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.SongInfo;

/**
 * 图片加载(软件层ImageLoader加载图片)
 */
final class DetailImageRunnable implements Runnable {
    final SongDetailCallback callback;
    private final SongInfo sInfo;
    
    DetailImageRunnable(SongDetailCallback callback, SongInfo sInfo) {
        this.callback = callback;
        this.sInfo = sInfo;
    }
    
    /**
     * run
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        AppLocal.imageLoader.loadImage(this.callback.imageUrl,
                                          new com.nostra13.universalimageloader.core.assist.ImageSize(100, 100),
                                          new CoverLoadListener(this.callback.fragment, this.sInfo, this.callback.preLtnUrl));
    }
}
