/*
 * Callback that receives a loaded bitmap together with the path it was loaded for.
 */
package com.evrevia.music.lyric;

import android.graphics.Bitmap;

public interface BitmapCallback {

    public void onBitmapLoaded(Bitmap bitmap, String path);
}
