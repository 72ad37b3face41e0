/*
 * Holds either a callback or a path for an image load; dispatchBitmap forwards a result to the
 * callback when one is set and does nothing otherwise.
 */
package com.evrevia.music.lyric;

import android.graphics.Bitmap;

public final class ImageRequest {
    private String path;
    private BitmapCallback callback;

    public ImageRequest(BitmapCallback callback) {
        // Just to make sure this image request didn't carry a path.
        this.callback = callback;
        this.path = null;
    }

    /**
     * A request made from a path has no callback, so any bitmap dispatched to it is dropped.
     */
    public ImageRequest(String path) {
        this.path = path;
        this.callback = null;
    }

    public final String getPath() {
        return this.path;
    }

    public final void dispatchBitmap(final Bitmap bitmap, final String path) {
        if (this.callback != null) {
            this.callback.onBitmapLoaded(bitmap, path);
        }
    }

    /**
     * Lets a request built from a callback gain a path later.
     */
    public final void setPath(final String path) {
        this.path = path;
    }
}
