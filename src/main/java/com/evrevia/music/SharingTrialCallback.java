/*
 * Handles the trial-URL response for sharing a song. It picks the first non-empty stream URL, then
 * an image URL from the song, and either posts SharingImageRunnable to load that image or, with no
 * image, queries the song details through SongDetailCallback, which carries the trial URL. Any
 * failure along the way shows the not-supported or network tip and dismisses the wait dialog.
 * trialUrl and albumImageUrl are written here and read later by SharingImageRunnable, so they must
 * be set before it is posted.
 */
package com.evrevia.music;

import android.text.TextUtils;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongUrlInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.util.AppLog2;

/**
 * 获取试听地址请求回调
 */
final class SharingTrialCallback extends ResponseCallback {
    final BaseMusicFragment fragment;
    
    /**
     * 试听地址
     */
    String trialUrl = "";
    
    /**
     * 专辑图片（ImageLoader地址）
     */
    String albumImageUrl = "";
    
    /**
     * Song
     */
    SongInfo song;
    
    public SharingTrialCallback(BaseMusicFragment fragment, SongInfo song) {
        this.fragment = fragment;
        this.song = song;
    }
    
    /**
     * 处理成功结果
     */
    @Override
    public final void onComplete2(ParseCallback response, int what) {
        SongUrlListResponse urlRsp = (SongUrlListResponse) response;
        // A null response, a null list or an empty list all end here before any URL is read.
        if ((urlRsp == null) || (urlRsp.songUrls == null)
                || (urlRsp.songUrls.size() <= 0)) {
            AppLog2.infoWithTag("BaseMusicFragment", "\u89e3\u6790\u8bd5\u542c\u5730\u5740\u5931\u8d25...");
            this.fragment.showTipAsync(R.string.song_sharing_not_support);
            this.fragment.dismissWaitDialog();
            return;
        }
        
        int len = urlRsp.songUrls.size();
        SongUrlInfo sUrl;
        // 获取试听地址
        for (int i=0; i<len; i++) {
            sUrl = urlRsp.songUrls.get(i);
            this.trialUrl = sUrl.streamUrl;
            if (!TextUtils.isEmpty(this.trialUrl)) {
                break;
            }
        }
        
        // 获取URL失败的提示
        if (TextUtils.isEmpty(this.trialUrl)) {
            AppLog2.infoWithTag("BaseMusicFragment", "\u6ca1\u6709\u8bd5\u542c\u5730\u5740...");
            this.fragment.showTipAsync(R.string.song_sharing_not_support);
            this.fragment.dismissWaitDialog();
            return;
        }
        
        AppLog2.infoWithTag("BaseMusicFragment", "\u8bd5\u542c\u5730\u5740: " + this.trialUrl);
        // 获取专辑图片URL
        this.albumImageUrl = this.song.albumPicDir;
        if (TextUtils.isEmpty(this.albumImageUrl)) {
            this.albumImageUrl = this.song.singerPicDir;
        }
        
        // 分享
        if (!TextUtils.isEmpty(this.albumImageUrl)) {
            AppLog2.infoWithTag("BaseMusicFragment", "\u4e13\u8f91\u56fe\u7247:(imgLoader\u52a0\u8f7d) " + this.albumImageUrl);
            // 专辑图片加载(软件层ImageLoader加载图片)
            fragment.mHandler.post(new SharingImageRunnable(this));
            return;
        } 
        
        AppLog2.infoWithTag("BaseMusicFragment", "\u4e13\u8f91\u56fe\u7247\u7a7a\u83b7\u53d6\u6b4c\u66f2\u8be6\u60c5. ");
        // 获取图片地址
        SongQueryApi.getMusicInfoByMusic(this.fragment.mContext, 
                                                  17,
                                                  new SongDetailCallback(this.fragment, this.trialUrl),
                                                  this.song.musicId);
    }
    
    /**
     * 处理错误结果
     */
    @Override
    public final void onError2(ParseCallback response, int what, int requestId) {
        AppLog2.infoWithTag("BaseMusicFragment", "\u83b7\u53d6\u8bd5\u542c\u5730\u5740\u5931\u8d25...");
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
