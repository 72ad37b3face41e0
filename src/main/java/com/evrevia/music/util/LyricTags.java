/*
 * Holds the values of the ti, ar, al and by tags: title, artist, album and author.
 */
package com.evrevia.music.util;

public final class LyricTags
{
    public LyricTags(final LyricParser owner) {
        this.owner = owner;
    }

    public String title;
    public String artist;
    public String album;
    public String author;
    final LyricParser owner;
};
