/*
 * Plain holder for one playlist song: media id, title, artist and file path.
 */
package com.evrevia.music;

public final class PlaylistSong {
    final PlaylistOpenActivity activity;
    Long musicId;
    String artist;
    String path;
    String title;

    public PlaylistSong(PlaylistOpenActivity activity) {
        this.activity = activity;
    }
}
