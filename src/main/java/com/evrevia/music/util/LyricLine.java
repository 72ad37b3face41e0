/*
 * Locates one timed lyric in the file by the byte offset and length of its text; instances sort by
 * time, ascending.
 */
package com.evrevia.music.util;

final class LyricLine implements Comparable
{
    LyricLine(final LyricParser owner) {
        this.owner = owner;
    }

    public Integer timeMs;
    public int offset;
    public int length;
    final LyricParser owner;

    @Override
    public final int compareTo(final Object obj) {
        final LyricLine rhs = (LyricLine) obj;

        return timeMs.compareTo(rhs.timeMs);
    }
};
