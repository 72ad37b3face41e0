/*
 * Runnable that loads the album image URL chosen by SharingTrialCallback at a 100x100 target size,
 * passing the fragment, song and trial URL to CoverLoadListener; the callback sets those fields
 * before posting it.
 */
package com.evrevia.music;

/**
 * 专辑图片加载(软件层ImageLoader加载图片)
 */
final class SharingImageRunnable implements Runnable {
    final SharingTrialCallback owner;
    
    SharingImageRunnable(SharingTrialCallback owner) {
        this.owner = owner;
    }
    
    /**
     * run
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        AppLocal.imageLoader.loadImage(
                                this.owner.albumImageUrl,
                                new com.nostra13.universalimageloader.core.assist.ImageSize(100, 100),
                                new CoverLoadListener(this.owner.fragment, this.owner.song, this.owner.trialUrl));
    }
}
