/*
 * Handles the result of loading an image for sharing a song and then opens the share dialog. On
 * success it closes the fragment's wait dialog and passes the song's id, name and singer, the
 * constructor URL and the bitmap to ShareUtil. On failure it calls the fragment's shareToWeixin
 * with the same fields instead. Start and cancel do nothing, so a cancelled load neither opens the
 * dialog nor closes the wait dialog.
 */
package com.evrevia.music;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.wxapi.ShareUtil;

final class CoverLoadListener implements ImageLoadingListener {
    private SongInfo song;
    /**
     * URL given by the caller; the share calls receive this URL, not the imageUri reported by the
     * loader.
     */
    private String imageUrl;

    final BaseMusicFragment fragment;

    public CoverLoadListener(BaseMusicFragment fragment, SongInfo song, String urlToLoading) {
        this.fragment = fragment;
        this.song = song;
        imageUrl = urlToLoading;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        AppLog2.infoWithTag("BaseMusicFragment", "加载图片成功: " + imageUri + ", " + imageUrl);
        // A null or recycled bitmap is only logged, and the share dialog still opens with it.
        if (loadedImage == null || loadedImage.isRecycled()) {
            AppLog.errorTagged("BaseMusicFragment", "图片空或已回收");
        }

        fragment.dismissWaitDialog();
        ShareUtil.showShareDialog(fragment.getActivity(), fragment.mWxApi, song.musicId, song.musicName, song.singerName, imageUrl, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtil.logError("BaseMusicFragment", "加载图片失败: 使用默认图片加载");
        fragment.shareToWeixin(song.musicId, song.musicName, song.singerName, imageUrl);
    }
}
