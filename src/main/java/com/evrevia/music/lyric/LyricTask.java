/*
 * Carries data from the carrier callbacks to LyricHandler. The telecom constructor fills in the
 * lyric text from a SongInfo, and the mobile one fills in the download URL; the other of these two
 * fields stays null.
 */
package com.evrevia.music.lyric;

import com.evrevia.music.api.response.SongInfo;

final class LyricTask {
    public String lyric;
    public String path;
    public String url;
    public String songName;
    public String netId;

    final LyricDownloader owner;

    /**
     * info must not be null; the callback has already replaced its name and id with the requested
     * values.
     */
    public LyricTask(LyricDownloader d, SongInfo info, String fpath) {
        this.owner = d;

        this.lyric = info.lrc;
        this.songName = info.musicName;
        this.netId = info.musicId;

        this.path = fpath;
    }

    public LyricTask(LyricDownloader d, String lyricUrl, String sName, String nId, String fpath) {
        this.owner = d;

        this.url = lyricUrl;
        this.songName = sName;
        this.netId = nId;
        this.path = fpath;
    }
}
