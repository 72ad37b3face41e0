/*
 * Holds one song read from the media store for SelectSongActivity: its track id, title, artist and
 * file path. It also carries a selected flag that starts false and is set by SongListAdapter.
 */
package com.evrevia.music;

final class SongInfo2
{
    public String artist;
    public String title;
    public long trackId;
    public String path;
    public boolean selected;
    final SelectSongActivity owner;

    public SongInfo2( SelectSongActivity owner, long trackId, String title, String artist, String path )
    {
        this.owner = owner;
        this.trackId = trackId;
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.selected = false;
    }
}
