/*
 * Value object made by PinyinParser: type tells which kind of piece it is, source holds the
 * original text, and target holds the text to sort by, which equals source for LATIN and UNKNOWN
 * runs.
 */
package com.evrevia.music.util;

/**
 * One piece of a parsed text: a run of Latin letters and digits (LATIN), one Chinese character
 * with its pinyin in target (PINYIN), or a run of anything else (UNKNOWN).
 */
public final class PinyinToken {
	public static final int LATIN = 1;
	public static final int PINYIN = 2;
	public static final int UNKNOWN = 3;

	public int type;
	public String source;
	public String target;

	/**
	 * The constructor is package-private, so only code in this package creates tokens, though the
	 * fields stay public and mutable.
	 */
	PinyinToken(int type, String source, String target) {
		this.type = type;
		this.source = source;
		this.target = target;
	}
}
