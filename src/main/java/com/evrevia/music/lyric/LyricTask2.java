/*
 * Carries the data of one lyric job to LyricHandler2: the SongInfo constructor fills lyricSource
 * for saving and sets manager.songId as a side effect, while the other constructor fills lyricUrl
 * and artist for downloading.
 */
package com.evrevia.music.lyric;

import com.evrevia.music.api.response.SongInfo;

final class LyricTask2
{
    
    final LyricManager manager;
    
    public String lyricSource;
    
    public String lyricUrl;
    
    public String fileName;
    
    public String artist;
    
    public String musicUrl;
    
    public LyricTask2(LyricManager manager, SongInfo songInfo, String fileName, String musicUrl)
    {
        this.manager = manager;
        // lyricUrl and artist stay null on this path.
        lyricSource = songInfo.lrc;
        this.fileName = fileName;
        manager.songId = songInfo.musicId;
        this.musicUrl = musicUrl;
    }
    
    public LyricTask2(LyricManager manager, String lyricUrl, String fileName, String artist,
            String musicUrl)
    {
        this.manager = manager;
        this.lyricUrl = lyricUrl;
        this.fileName = fileName;
        this.artist = artist;
        this.musicUrl = musicUrl;
    }
}
