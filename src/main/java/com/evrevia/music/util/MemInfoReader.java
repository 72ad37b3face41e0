/*
 * Reads /proc/meminfo with one read into a reusable 1024-byte buffer. It scans the text line by
 * line for the MemTotal, MemFree and Cached entries and stores each one in bytes. refresh first
 * resets all three to zero, so a failed read leaves zeros. Only the total is exposed.
 */
package com.evrevia.music.util;

import android.os.StrictMode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class MemInfoReader {
	byte[] buffer = new byte[1024];

	private static long parseKilobytes(byte[] buffer, int pos) {
		while (pos < buffer.length && buffer[pos] != '\n') {
			if (buffer[pos] >= '0' && buffer[pos] <= '9') {
				int start = pos;
				do {
					pos++;
				} while (pos < buffer.length && buffer[pos] >= '0'
						&& buffer[pos] <= '9');
				// Parses the first run of digits on the line and scales kB to bytes, e.g.
				// "MemTotal:  2048 kB" gives 2048*1024 = 2097152; a line with no digits gives 0.
				return Integer.parseInt(new String(buffer, 0, start, pos
						- start)) * 1024L;
			}

			pos++;
		}

		return 0L;
	}

	private static boolean matchesAt(byte[] buffer, int pos, String str) {
		int N = str.length();
		// A name that ends exactly at the end of the buffer is rejected.
		if (pos + N >= buffer.length)
			return false;
		for (int i = 0; i < N; i++) {
			if (buffer[pos + i] != str.charAt(i))
				return false;
		}
		return true;
	}

	private long memTotal;
	private long memFree;
	private long cached;

	public final void refresh() {
		StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
		try {
			memTotal = 0;
			memFree = 0;
			cached = 0;
			FileInputStream is = new FileInputStream("/proc/meminfo");
			int len = is.read(buffer);
			is.close();
			final int BUFLEN = buffer.length;
			int count = 0;
			int pos = 0;
			// Stops after three matches or once the bytes read are used up; a read that returns -1
			// skips the loop.
			while (pos < len && count < 3) {
				if (matchesAt(buffer, pos, "MemTotal")) {
					pos += 8;
					memTotal = parseKilobytes(buffer, pos);
					count++;
				} else if (matchesAt(buffer, pos, "MemFree")) {
					pos += 7;
					memFree = parseKilobytes(buffer, pos);
					count++;
				} else if (matchesAt(buffer, pos, "Cached")) {
					pos += 6;
					cached = parseKilobytes(buffer, pos);
					count++;
				}

				while (pos < BUFLEN && buffer[pos] != '\n') {
					pos++;
				}

				pos++;
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			StrictMode.setThreadPolicy(savedPolicy);
		}
	}

	public final long getTotalSize() {
		return memTotal;
	}
}
