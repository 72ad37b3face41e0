/*
 * Guesses a text file's encoding from its first 8 KB. Byte order marks are checked first, then a
 * UTF-8 validity scan runs, and GB2312 is the fallback, also when the file cannot be read.
 */
package com.evrevia.music.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells the encoding of a lyric file: "Unicode" (UTF-16, by its byte order mark), "UTF-8" (by its
 * mark, or bytes that are valid UTF-8), else "GB2312".
 */
public final class CharsetDetector {

	public String detect(File file) {
		byte[] data = new byte[8192];
		int length = 0;
		try {
			InputStream in = new FileInputStream(file);
			// Loops because one read may return fewer bytes than asked for; it stops at 8192 bytes
			// or at the end of the file.
			for (int n; length < data.length && (n = in.read(data, length, data.length - length)) > 0;) {
				length += n;
			}
			in.close();
		} catch (IOException e) {
			return "GB2312";
		}
		if (length >= 2 && (data[0] == (byte) 0xFF && data[1] == (byte) 0xFE
				|| data[0] == (byte) 0xFE && data[1] == (byte) 0xFF)) {
			return "Unicode";
		}
		if (length >= 3 && data[0] == (byte) 0xEF && data[1] == (byte) 0xBB && data[2] == (byte) 0xBF) {
			return "UTF-8";
		}
		return isUtf8(data, length) ? "UTF-8" : "GB2312";
	}

	/**
	 * Every multi-byte sequence is well formed; a sequence cut off by the end of the buffer counts
	 * as well formed.
	 */
	private static boolean isUtf8(byte[] data, int length) {
		for (int i = 0; i < length;) {
			int b = data[i] & 0xFF;
			// The lead byte gives the number of continuation bytes. For example, 0xE4 needs two,
			// while 0x80 to 0xC1 and 0xF5 upward are never valid leads.
			int follow = b < 0x80 ? 0 : b >= 0xC2 && b < 0xE0 ? 1 : b >= 0xE0 && b < 0xF0 ? 2 : b >= 0xF0 && b < 0xF5 ? 3 : -1;
			if (follow < 0) {
				return false;
			}
			for (int k = 1; k <= follow && i + k < length; k++) {
				if ((data[i + k] & 0xC0) != 0x80) {
					return false;
				}
			}
			i += follow + 1;
		}
		return true;
	}
}
