/*
 * Metadata gathered while parsing: the tag values, whether any tag was found, and the offset in
 * milliseconds.
 */
package com.evrevia.music.util;

final class LyricState
{
    LyricState(final LyricParser owner) {
        this.owner = owner;
    }

    public LyricTags tags;
    public boolean tagsFound;
    public int offsetMs;
    final LyricParser owner;
}
