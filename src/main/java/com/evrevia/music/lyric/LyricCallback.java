/*
 * Reacts to the replies of a lyric lookup for one song on behalf of a LyricManager. A status 101
 * reply lists song URLs, and the first one with a lyric URL starts a follow-up request through
 * manager.postLyricRequest. A status 102 reply carries lyric text, which is wrapped in a
 * LyricTask2 and sent as message 1 to manager.handler for saving. Failures and errors fall back to
 * manager.requestLyric.
 */
package com.evrevia.music.lyric;

import android.os.Message;

import com.evrevia.music.LogUtil;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.util.AppLog;

final class LyricCallback extends ResponseCallback
{
    
    final LyricManager manager;
    
    private String artist;
    
    private String fileName;
    
    private String musicUrl;
    
    public LyricCallback(LyricManager manager, String artist, String fileName, String musicUrl)
    {
        this.manager = manager;
        this.artist = artist;
        this.fileName = fileName;
        this.musicUrl = musicUrl;
    }
    
    @Override
    public void onComplete2(ParseCallback response, int statusCode)
    {
        // releaseRequest runs before the status is read, so the requestCount test in case 101
        // already sees its effect.
        manager.releaseRequest();
        switch (statusCode)
        {
            // song info carrying the lyric text
            case 102:
                SongInfo songInfo = (SongInfo) response;
                if (songInfo != null && songInfo.lrc != null)
                {
                    // Pending handler messages and callbacks are dropped so that the newest lyric
                    // text is the one handled.
                    manager.handler.removeCallbacksAndMessages(null);
                    LyricTask2 lyrictask = new LyricTask2(manager, songInfo, fileName, musicUrl);
                    Message message = manager.handler.obtainMessage(1, lyrictask);
                    manager.handler.sendMessage(message);
                }
                else
                {
                    LogUtil.logDebug(null, "lyric=> interrupt!!!  lyric null");
                }
                break;
            
            // song url list; download the first entry that has a lyric url
            case 101:
                SongUrlListResponse r = (SongUrlListResponse) response;
                // The list is followed only while requestCount is 0; with a null list or another
                // request counted, nothing is sent.
                if (r != null && r.songUrls != null && manager.requestCount == 0)
                {
                    for (int i = 0; i < r.songUrls.size(); i++)
                    {
                        AppLog.debug("uri :" + r.songUrls.get(i).lyricUrl);
                        if (r.songUrls.get(i).lyricUrl != null)
                        {
                            LogUtil.logDebug("LyricRequestComplete, requestDownload later.",
                                    "试听+歌词", "musicUrl=" + r.songUrls.get(i).streamUrl,
                                    "lyric=" + r.songUrls.get(i).lyricUrl);
                            manager.postLyricRequest(r.songUrls.get(i).lyricUrl, fileName, artist,
                                    musicUrl);
                            // Ends the loop, so at most one lyric request is posted per reply.
                            break;
                        }
                    }
                }
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void onFailure(Object... msg)
    {
        LogUtil.logDebugTagged("LyricManager", null, "访问不到服务器...");
        // Unlike onComplete2 and onError2, this path does not call releaseRequest before retrying.
        manager.requestLyric(fileName, artist);
    }
    
    @Override
    public void onError2(ParseCallback parseCallback, int i, int j)
    {
        manager.releaseRequest();
        // The retry uses manager.songName rather than this callback's fileName.
        manager.requestLyric(manager.songName, artist);
    }
    
}
