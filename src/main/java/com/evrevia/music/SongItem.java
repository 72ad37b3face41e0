/*
 * One song-picker row: media store track id, title, artist and path, plus a checked flag that
 * starts false.
 */
package com.evrevia.music;

final class SongItem {
    public long trackId;
    public String name;
    public String artist;
    public String path;
    public boolean checked;
	final MusicPicker picker;
    public SongItem(MusicPicker picker,long trackId, String name, String artist, String path) {
        super();
        this.picker=picker;
        this.trackId = trackId;
        this.name = name;
        this.artist = artist;
        this.path = path;
        checked = false;
    }
}
