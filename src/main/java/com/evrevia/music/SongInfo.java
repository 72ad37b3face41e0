/*
 * Mutable bean with getters and setters for title, artist and album; coverUrl has only a getter in
 * this class. It is a different class from the api.response SongInfo imported by the listeners
 * here.
 */
package com.evrevia.music;

/**
 * 歌曲信息的bean
 */
public final class SongInfo {
    private String title;

    private String artist;

    private String album;

    private String coverUrl;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getArtist() {
        return artist;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final String getAlbum() {
        return album;
    }

    public final void setAlbum(String album) {
        this.album = album;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }
}
