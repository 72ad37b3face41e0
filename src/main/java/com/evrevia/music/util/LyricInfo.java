/*
 * One decoded lyric line handed out by LyricParser, holding its text and its time in milliseconds,
 * which already includes any offset tag.
 */
package com.evrevia.music.util;

public final class LyricInfo
{
    public LyricInfo(final LyricParser owner) {
        this.owner = owner;
    }

    @Override
    public final String toString() {
        final StringBuilder object = new StringBuilder();

        object.append("LyricInfo: mLyric=")
              .append(text)
              .append(", mTime=")
              .append(time);

        return object.toString();
    }

    public String text; // the text of this line
    public int time; // when to display the line
    final LyricParser owner;
};
