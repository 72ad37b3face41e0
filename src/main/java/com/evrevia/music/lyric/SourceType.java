/*
 * Tells LyricParser.load whether its argument is lyric text or a file path.
 */
package com.evrevia.music.lyric;

public enum SourceType {
	Text, Path;
}
