/*
 * Song record with title, artist, album and a timestamp. It also serves as a Comparator that
 * orders entries by ascending timestamp.
 */
package com.evrevia.music.lyric;

import java.util.Comparator;

public final class SongEntry implements Comparator {
    public String title;
    public Long timestamp;
    public String artist;
    public String album;

    public SongEntry() {

    }

    public SongEntry(final String songName, final Long time, final String singerName,
            final String albumName) {
        this.title = songName;
        this.timestamp = time;
        this.artist = singerName;
        this.album = albumName;
    }

    @Override
    public final int compare(Object object, Object object1) {
        SongEntry info = (SongEntry) object;
        SongEntry info1 = (SongEntry) object1;
        return info.timestamp.compareTo(info1.timestamp);
    }

    @Override
    public final String toString() {
        // e.g. album "A", timestamp 5, artist "B" and title "T" give "A=5=B: T"; null fields print
        // as "null".
        return String.valueOf(album) + "=" + timestamp + "=" + artist + ": " + title;
    }
}
