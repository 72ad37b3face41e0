/*
 * Takes decoded album bitmaps and stores them in the album cache under the view's currentPath.
 */
package com.evrevia.music.view;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evrevia.music.LogUtil;
import com.evrevia.music.lyric.BitmapCallback;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

/**
 * 专辑图片解码完成后显示图片
 */
final class AlbumImageDecodeListener implements BitmapCallback {
    final PlayingAlbumImageView albumView;

    AlbumImageDecodeListener(final PlayingAlbumImageView albumView) {
        this.albumView = albumView;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final String name) {
        // Drops the result when no URL is current or when it came from an older URL, e.g. a decode
        // for song A that finishes after song B has set a new URL.
        if (TextUtils.isEmpty(MusicUtils.currentAlbumImageUrl) || !MusicUtils.currentAlbumImageUrl.equals(name)) {
            LogUtil.logDebugTagged("PlayingAlbumImgView", "we found an empty img url here", new Object[]{"just do nothing ok ?"});
            return;
        }
        AppLog.debugTagged("PlayingAlbumImgView", "onFinishImageDecode");
        MusicUtils.cacheAlbumBitmap(this.albumView.getContext(), bitmap, this.albumView.currentPath, "album-page-v");
    }
}
