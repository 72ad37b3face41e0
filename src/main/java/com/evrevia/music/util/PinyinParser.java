/*
 * Turns a string into an ordered list of tokens for sorting by pinyin. Each Chinese character
 * becomes a token of its own, carrying its first toneless, uppercase reading. Other characters
 * gather into runs, and a run ends when the kind of character changes, at whitespace, or at a
 * Chinese character. One shared instance holds the output format, which is set once in the
 * constructor and only read afterwards.
 */
package com.evrevia.music.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits a text into tokens for sorting by pinyin: "周杰伦 Jay" gives ZHOU, JIE, LUN and Jay.
 * Spaces only separate tokens.
 */
public final class PinyinParser {
	private static final PinyinParser instance = new PinyinParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinParser() {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// ü readings are written with V, so they stay plain letters in the sort key.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static PinyinParser getInstance() {
		return instance;
	}

	/**
	 * text must not be null, since its length is read at once. Example "A-1": A starts a LATIN
	 * run, '-' is UNKNOWN so it flushes A and starts a new run, 1 flushes '-', and the end flushes
	 * 1, giving A, -, 1. Whitespace itself never becomes a token.
	 */
	public ArrayList<PinyinToken> parse(String text) {
		ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
		StringBuilder run = new StringBuilder();
		int runType = PinyinToken.LATIN;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String pinyin = toPinyin(c);
			// Only ASCII letters and digits count as LATIN; an accented or other non-Chinese
			// letter such as é is UNKNOWN.
			int type = pinyin != null ? PinyinToken.PINYIN
					: (c < 128 && Character.isLetterOrDigit(c) ? PinyinToken.LATIN : PinyinToken.UNKNOWN);
			// runType is read only while run is non-empty, so its starting value never reaches a
			// token. Whitespace, a Chinese character or a change of kind all close the current
			// run.
			if (run.length() > 0 && (type != runType || type == PinyinToken.PINYIN || Character.isWhitespace(c))) {
				tokens.add(new PinyinToken(runType, run.toString(), run.toString()));
				run.setLength(0);
			}
			if (type == PinyinToken.PINYIN) {
				// source keeps the character itself and target its reading, so a Chinese token
				// always stands for exactly one character.
				tokens.add(new PinyinToken(type, String.valueOf(c), pinyin));
			} else if (!Character.isWhitespace(c)) {
				run.append(c);
				runType = type;
			}
		}
		if (run.length() > 0) {
			tokens.add(new PinyinToken(runType, run.toString(), run.toString()));
		}
		return tokens;
	}

	/**
	 * The first reading of a Chinese character; null for any other character.
	 */
	private String toPinyin(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// A character with several readings always gets the first. A format error also gives
			// null, so that character is treated as non-Chinese.
			return readings == null || readings.length == 0 ? null : readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
