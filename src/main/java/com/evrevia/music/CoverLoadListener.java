package com.evrevia.music;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.a_2;
import com.b.a.b.a.d;
import com.evrevia.music.code.bean.MusicInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.wxapi.ShareUtil;

final class CoverLoadListener implements d {
    private MusicInfo song;
    private String imageUrl;

    final BaseMusicFragment fragment;

    public CoverLoadListener(BaseMusicFragment fragment, MusicInfo song, String urlToLoading) {
        this.fragment = fragment;
        this.song = song;
        imageUrl = urlToLoading;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        AppLog2.infoWithTag("BaseMusicFragment", "加载图片成功: " + imageUri + ", " + imageUrl);
        // A null or recycled bitmap is only logged, and the share dialog still opens with it.
        if (loadedImage == null || loadedImage.isRecycled()) {
            AppLog.errorTagged("BaseMusicFragment", "图片空或已回收");
        }

        // The wait dialog is closed before sharing, so it never stays open over the share dialog.
        fragment.dismissWaitDialog();
        ShareUtil.showShareDialog(fragment.getActivity(), fragment.mWxApi, song.musicId, song.musicName, song.singerName, imageUrl, loadedImage);
    }

    @Override
    public void a(String imageUri, View view, a_2 failReason) {
        LogUtil.logError("BaseMusicFragment", "加载图片失败: 使用默认图片加载");
        // On failure, the default cover is used so that sharing still goes ahead.
        BaseMusicFragment.loadDefaultCover(fragment, song.musicId, song.musicName, song.singerName, imageUrl);
    }
}
