/*
 * Response callback for the telecom path. A song detail reply with lyric text becomes a LyricTask
 * posted as what 1 to the downloader's handler, which appends the text to the file. A reply
 * without a lyric or a parse error gives onFailure, and a failed request gives onTimeout.
 */
package com.evrevia.music.lyric;

import android.os.Message;

import com.evrevia.music.LogUtil;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.code.api.ResponseCallback;

final class TelecomLyricCallback extends ResponseCallback {
    private String songName;
    private String netId;
    private String path;

    final LyricDownloader owner;

    public TelecomLyricCallback(LyricDownloader downloader, String sName, String nid,
            String filepath) {
        this.owner = downloader;
        this.songName = sName;
        this.netId = nid;
        this.path = filepath;
    }

    @Override
    public final void onComplete2(ParseCallback c, int routeId) {
        final SongInfo info = (SongInfo) c;
        // An empty lrc passes this check; LyricHandler then rejects it and reports onFailure.
        if (info != null && info.lrc != null) {
            LogUtil.logDebugTagged("lrc_tag", null, new Object[] { "电信歌词-解析得到歌词..." });

            // The requested name and id replace those in the reply, so the task and the logs use
            // the values downloadLyric was called with.
            info.musicName = this.songName;
            info.musicId = this.netId;

            LyricTask task = new LyricTask(this.owner, info, this.path);
            // obtainMessage takes a pooled Message already targeted at this handler.
            Message message = this.owner.handler.obtainMessage(1, task);
            this.owner.handler.sendMessage(message);
        } else {
            LogUtil.logDebugTagged("lrc_tag", null, new Object[] { "电信歌词-解析无歌词..." });
            if (owner.listener != null) {
                owner.listener.onFailure();
            }
        }
    }

    @Override
    public final void onError2(ParseCallback c, int routeId, int code) {
        LogUtil.logDebugTagged("lrc_tag", null,
                new Object[] { "电信歌词-请求详情返回数据解析出错..." });
        if (owner.listener != null) {
            owner.listener.onFailure();
        }
    }

    @Override
    public final void onFailure(Object... args) {
        LogUtil.logDebugTagged("lrc_tag", null, new Object[] {
                "电信歌词-获取歌曲详情-访问不到服务器...", this.songName, this.netId });
        if (owner.listener != null) {
            owner.listener.onTimeout();
        }
    }
}
