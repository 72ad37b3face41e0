/*
 * Handles the song detail response in the share flow. It takes albumPicDir, or singerPicDir if
 * that is empty, as imageUrl, then either posts DetailImageRunnable to load that image or calls
 * shareToWeixin at once with the song's id, name, singer and the stored preLtnUrl. Errors and
 * network failures show a tip and dismiss the wait dialog.
 */
package com.evrevia.music;

import android.text.TextUtils;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.AppLog2;

/**
 * 获取专辑图片请求回调
 */
final class SongDetailCallback extends ResponseCallback {
    final BaseMusicFragment fragment;
    
    /**
     * URL handed in by the creator and passed on to the cover listener or to shareToWeixin;
     * SharingTrialCallback supplies its trial URL here.
     */
    String preLtnUrl;
    
    /**
     * 地址
     */
    String imageUrl;
    
    public SongDetailCallback(BaseMusicFragment fragment, String preLtnUrl) {
        this.fragment = fragment;
        this.preLtnUrl = preLtnUrl;
        AppLog2.infoWithTag("BaseMusicFragment", "\u6210\u529f\u53d6\u5f97\u4e13\u8f91\u56fe\u7247...preLtnUrl\u52a0\u8f7d: " + this.preLtnUrl);
    }
    
    /**
     * 处理成功结果
     */
    @Override
    public final void onComplete2(ParseCallback response, int what) {
        SongInfo sInfo = (SongInfo) response;
        // Only a null result is rejected; a SongInfo with empty image fields still goes on to
        // share without an image.
        if (sInfo == null) {
            AppLog2.infoWithTag("BaseMusicFragment", "\u89e3\u6790\u6b4c\u66f2\u8be6\u60c5\u5931\u8d25...");
            this.fragment.showTipAsync(R.string.song_sharing_not_support);
            this.fragment.dismissWaitDialog();
            return;
        }
        
        // 获取专辑图片URL
        this.imageUrl = sInfo.albumPicDir;
        if (TextUtils.isEmpty(this.imageUrl)) {
            this.imageUrl = sInfo.singerPicDir;
        }
        
        // 分享
        if (!TextUtils.isEmpty(this.imageUrl)) {
            AppLog2.infoWithTag("BaseMusicFragment", "\u6210\u529f\u53d6\u5f97\u4e13\u8f91\u56fe\u7247...imgLoader\u52a0\u8f7d: " + this.imageUrl);
            // 图片加载
            this.fragment.mHandler.post(new DetailImageRunnable(this, sInfo));
        } else {
            // 没有图片
            AppLog2.infoWithTag("BaseMusicFragment", "\u6ca1\u6709\u4e13\u8f91\u56fe\u7247...\u4f7f\u7528\u9ed8\u8ba4");
            // No image load is needed, so sharing is called directly instead of being posted.
            this.fragment.shareToWeixin(sInfo.musicId, sInfo.musicName, sInfo.singerName, this.preLtnUrl);
        }
    }
    
    /**
     * 处理错误结果
     */
    @Override
    public final void onError2(ParseCallback response, int what, int requestId) {
        AppLog2.infoWithTag("BaseMusicFragment", "\u83b7\u53d6\u6b4c\u66f2\u8be6\u60c5\u5931\u8d25...");
        this.fragment.showTipAsync(R.string.song_sharing_not_support);
        this.fragment.dismissWaitDialog();
    }
    
    /**
     * 处理网络失败
     */
    @Override
    public final void onFailure(Object... args) {
        LogUtil.logDebugTagged("BaseMusicFragment", null, new Object[] { "\u8bbf\u95ee\u4e0d\u5230\u670d\u52a1\u5668..." });
        // 显示网络异常的提示
        this.fragment.showTipAsync(R.string.net_work_disable_tip);
        this.fragment.dismissWaitDialog();
    }
}
