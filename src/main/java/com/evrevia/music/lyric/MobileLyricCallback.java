/*
 * Response callback for the non-telecom path. It scans the returned song URL list for a lyric
 * address and posts a download message (what 0) to the downloader's handler, or reports the
 * outcome to the listener. A parse error is reported as onFailure and a failed request as
 * onTimeout.
 */
package com.evrevia.music.lyric;

import android.os.Message;

import com.evrevia.music.LogUtil;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongUrlInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.code.api.ResponseCallback;

final class MobileLyricCallback extends ResponseCallback {
    private String netId;
    private String songName;
    private String path;

    final LyricDownloader owner;

    public MobileLyricCallback(LyricDownloader downloader, String nid, String sName, String filePath) {
        this.owner = downloader;
        this.netId = nid;
        this.songName = sName;
        this.path = filePath;
    }

    @Override
    public final void onComplete2(ParseCallback c, int routeId) {
        final SongUrlListResponse response = (SongUrlListResponse) c;
        // A null response returns without notifying the listener; a reply without a list has no
        // lyric address and tells the listener of the failure below.
        if (response == null || response.songUrls == null) {
            return;
        }
        
        // An empty list leaves no address and ends in onFailure below.
        final int n = response.songUrls.size();
        String pUrl = null;
        String hUrl = null;
        // Null entries and entries without a lyric URL are skipped, and hUrl ends as the last
        // usable one; e.g. URLs null, "a", "b" give "b".
        for (int i = 0; i < n; i++) {
            final SongUrlInfo info = response.songUrls.get(i);
            if (info == null || info.lyricUrl == null) {
                continue;
            }
            if (pUrl == null) {
                pUrl = info.lyricUrl;
            }
            hUrl = info.lyricUrl;
        }

        // 使用最后一个有效的歌词地址
        String url = hUrl;

        // An empty string counts as no address.
        if (url != null && !url.isEmpty()) {
            LogUtil.logDebugTagged("lrc_tag","移动联通获取歌词下载路径成功", new Object[] {this.songName,this.netId});

            Message message = new Message();
            message.what = 0;
            message.obj = new LyricTask(this.owner, url, this.songName, this.netId, this.path);
            // Sent to the handler thread, so the file is written there, not here.
            owner.handler.sendMessage(message);
        } else {
            LogUtil.logDebugTagged("lrc_tag", null,
                    new Object[] { "移动联通获取歌词-解析无有效歌词地址..." });
            if (owner.listener != null) {
                owner.listener.onFailure();
            }
        }
    }

    @Override
    public final void onError2(ParseCallback c, int routeId, int code) {
        LogUtil.logDebugTagged("lrc_tag", null,
                new Object[] { "移动联通歌词-请求试听地址返回数据解析出错..." });
        if (owner.listener != null) {
            owner.listener.onFailure();
        }
    }

    @Override
    public final void onFailure(Object... args) {
        LogUtil.logDebugTagged("lrc_tag", null, new Object[] {
                "移动联通歌词-获取歌曲试听地址-访问不到服务器...", this.songName, this.netId });
        if (owner.listener != null) {
            owner.listener.onTimeout();
        }
    }
}
