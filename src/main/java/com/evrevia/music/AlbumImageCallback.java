/*
 * Receives a decoded bitmap for an album image request and puts it on the mini bar's album view,
 * after caching it under the path that AppLocal.carrierName holds.
 */
package com.evrevia.music;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evrevia.music.lyric.BitmapCallback;
import com.evrevia.music.util.MusicUtils;

final class AlbumImageCallback implements BitmapCallback {
    final MiniMusicPlayBar bar;
    AlbumImageCallback(MiniMusicPlayBar miniBar) {
             bar = miniBar;
    }
    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String url) {
            // A url that differs from MusicUtils.currentAlbumImageUrl, or an empty current url, is
            // only logged; the bitmap below is still applied.
            if (TextUtils.isEmpty(MusicUtils.currentAlbumImageUrl) ||
                            !(MusicUtils.currentAlbumImageUrl.equals(url))) {
                    LogUtil.logDebugTagged("MusicPlayBarLayout", "we found an empty img url here", new Object[]{"just do nothing ok ?"});
            }
            LogUtil.logDebugTagged("MusicPlayBarLayout", "onFinishImageDecode", new Object[0]);
            // A null or recycled bitmap leaves the view as it was.
            if (bitmap != null && !bitmap.isRecycled()) {
                    bar.albumView.clearAnimation();
                    MusicUtils.cacheAlbumBitmap(bar.appContext, bitmap, AppLocal.carrierName, "mini-bar");
                    LogUtil.logError("MusicPlayBarLayout", "CurrentAlbum-mini in call back", "bm loaded");
                    bar.albumView.setImageBitmap(bitmap);
            }
    }
}
