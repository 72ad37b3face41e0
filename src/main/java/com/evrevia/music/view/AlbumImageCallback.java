/*
 * Handles the song-info response that drives album art. It takes the album picture URL, or the
 * singer picture when the album one is empty, and publishes it in MusicUtils.currentAlbumImageUrl.
 * It then posts an AlbumLoadTask to the view's handler, so the image loader runs there. Error
 * responses are ignored and failures are only logged.
 */
package com.evrevia.music.view;

import android.text.TextUtils;

import com.evrevia.music.LogUtil;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.MusicUtils;

final class AlbumImageCallback extends ResponseCallback {
    final PlayingAlbumImageView albumView;

    AlbumImageCallback(PlayingAlbumImageView albumView) {
        this.albumView = albumView;
    }

    @Override
    public final void onComplete2(final ParseCallback callback, final int state) {
        final SongInfo songInfo = (SongInfo) callback;
        if (songInfo != null) {
            LogUtil.logDebug("PlayingAlbumImgView", new Object[]{"Album url :" + songInfo.albumPicDir});

            String albumImageUrl = songInfo.albumPicDir;
            if (TextUtils.isEmpty(albumImageUrl)) {
                albumImageUrl = songInfo.singerPicDir;
                LogUtil.logDebug("PlayingAlbumImgView", new Object[]{"mSingerImageUrl url :" + songInfo.singerPicDir});
            }
            if (!TextUtils.isEmpty(albumImageUrl)) {
                // The URL is recorded first so AlbumImageDecodeListener can drop decoded bitmaps
                // whose name no longer matches.
                MusicUtils.currentAlbumImageUrl = albumImageUrl;
                // Without an image loader the URL is still recorded, but nothing is loaded.
                if (this.albumView.imageLoader != null) {
                    this.albumView.handler.post(new AlbumLoadTask(AlbumImageCallback.this, albumImageUrl));
                }
            }
        }
    }

    @Override
    public final void onError2(final ParseCallback callback, final int state, final int code) {
    }

    @Override
    public final void onFailure(final Object... args) {
        LogUtil.logDebugTagged("PlayingAlbumImgView", null, new Object[]{"访问不到服务器..."});
    }
}
