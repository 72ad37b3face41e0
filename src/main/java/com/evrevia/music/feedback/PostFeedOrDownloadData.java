/*
 * Describes one song in a download or order feedback report. Each constructor fills the coded
 * fields sourceType, musicType, operation and downloadType, either with fixed values or from its
 * arguments. PostFeedOrDownloadDataModel reads the public fields to build one JSON object per
 * song, leaving out operation and downloadType when they are -1 and adId when chartOrAdId is null.
 * Four of the five constructors log empty required strings, but none of them rejects them.
 */
package com.evrevia.music.feedback;

import android.text.TextUtils;

import com.evrevia.music.util.AppLog;

/**
 * 每一首音乐的信息
 * 
 * @Title: PostFeedOrDownloadData.java
 * @ClassName: PostFeedOrDownloadData
 */
public final class PostFeedOrDownloadData {
    /** 音乐ID **/
    public String musicId;
    /** 音乐名称 **/
    public String musicName;
    /** 来源类型 **/
    public int sourceType;
    /** 音乐类型 **/
    public int musicType;
    /** 关联的top榜ID或者广告ID **/
    public String chartOrAdId;
    /** 音乐来源 **/
    public String musicSource;
    /** 歌手ID **/
    public String singerId;
    /**
     * 歌手名称
     */
    public String singerName;
    /**
     * 操作
     */
    public int operation;
    /**
     * 下载类型
     */
    public int downloadType;
    /**
     * 价格
     */
    public String price;

    /**
     * Sets operation to 1, which buildReport sends as "1". All other coded values come from the
     * caller.
     */
    public PostFeedOrDownloadData(String musicId, String musicName, int sourceType, int musicType,
            String musicSource, String singerId, String singerName, String chartOrAdId,
            int downloadType, String price) {
        if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(musicName)
                || TextUtils.isEmpty(musicSource) || TextUtils.isEmpty(singerId)
                || TextUtils.isEmpty(singerName))
            AppLog.error("PostFeedOrDownloadData has null params ,please check");
        this.musicId = musicId;
        this.musicName = musicName;
        this.sourceType = sourceType;
        this.musicType = musicType;
        this.musicSource = musicSource;
        this.singerId = singerId;
        this.singerName = singerName;
        operation = 1;
        this.chartOrAdId = chartOrAdId;
        this.downloadType = downloadType;
        this.price = price;

    }

    /**
     * musicType is fixed to 1 and operation to 0. downloadType keeps its default of 0, so
     * buildReport still sends downtype 0, and price stays null, so the price key is dropped.
     */
    public PostFeedOrDownloadData(String musicId, String musicName, int sourceType,
            String musicSource, String singerId, String singerName, String chartOrAdId) {
        if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(musicName)
                || TextUtils.isEmpty(musicSource) || TextUtils.isEmpty(singerId)
                || TextUtils.isEmpty(singerName))
            AppLog.error("PostFeedOrDownloadData has null params ,please check");
        this.musicId = musicId;
        this.musicName = musicName;
        this.sourceType = sourceType;
        musicType = 1;
        this.musicSource = musicSource;
        this.singerId = singerId;
        this.singerName = singerName;

        operation = 0;
        this.chartOrAdId = chartOrAdId;

    }

    /**
     * A plain entry with sourceType 1, musicType 1 and operation 0. It gets no adId key because
     * chartOrAdId is null, sends downtype 0 and has no price.
     */
    public PostFeedOrDownloadData(String musicId, String musicName, String musicSource,
            String singerId, String singerName) {
        if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(musicName)
                || TextUtils.isEmpty(musicSource) || TextUtils.isEmpty(singerId)
                || TextUtils.isEmpty(singerName))
            AppLog.error("PostFeedOrDownloadData has null params ,please check");
        this.musicId = musicId;
        this.musicName = musicName;
        sourceType = 1;
        musicType = 1;
        this.musicSource = musicSource;
        this.singerId = singerId;
        this.singerName = singerName;
        operation = 0;
        chartOrAdId = null;

    }

    /**
     * The int ad id is stored as text, so 17 becomes "17". sourceType is fixed to 2 and operation
     * to 1.
     */
    public PostFeedOrDownloadData(String musicId, String musicName, String musicSource,
            String singerId, String singerName, int adId, int downloadType, String price) {
        if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(musicName)
                || TextUtils.isEmpty(musicSource) || TextUtils.isEmpty(singerId)
                || TextUtils.isEmpty(singerName))
            AppLog.error("PostFeedOrDownloadData has null params ,please check");
        this.musicId = musicId;
        this.musicName = musicName;
        sourceType = 2;
        musicType = 1;
        this.musicSource = musicSource;
        this.singerId = singerId;
        this.singerName = singerName;
        operation = 1;
        this.chartOrAdId = String.valueOf(adId);
        this.downloadType = downloadType;
        this.price = price;

    }

    /**
     * The only constructor that skips the empty-value log. operation and downloadType of -1 make
     * buildReport leave out both keys, and the null price is dropped too.
     */
    public PostFeedOrDownloadData(String chartOrAdId, String musicId, String musicName,
            String musicSource, String singerId, String singerName, int sourceType) {
        this.musicId = musicId;
        this.musicName = musicName;
        this.sourceType = sourceType;
        musicType = 1;
        this.musicSource = musicSource;
        this.singerId = singerId;
        this.singerName = singerName;
        this.chartOrAdId = chartOrAdId;
        operation = -1;
        downloadType = -1;

    }

    @Override
    public final String toString() {
        // These labels differ from the JSON keys that buildReport writes, for example chartOrADId
        // here versus adId there.
        return "PostFeedOrDownloadData [mMusicId=" + musicId + ", mMusicName=" + musicName
                + ", mSourceType=" + sourceType + ", mMusicType=" + musicType + ", chartOrADId="
                + chartOrAdId + ", mMusicSource=" + musicSource + ", mSingerID=" + singerId
                + ", mSingerName=" + singerName + ", mOperation=" + operation + ", mDownloadType="
                + downloadType + ", mPrice=" + price + "]";
    }

}
