/*
 * Orders files by last-modified time, oldest first, so DiskImageCache can delete from the front of
 * the sorted array; compare never reads the stored cache reference.
 */
package com.evrevia.music.util;

import java.io.File;
import java.util.Comparator;

final class FileTimeComparator implements Comparator {
	final DiskImageCache cache;

	private FileTimeComparator(DiskImageCache cache2) {
		this.cache = cache2;
	}

	FileTimeComparator(DiskImageCache cache2, byte b1) {
		this(cache2);
	}

	public final int compare(Object f1, Object f2) {
		if (((File) f1).lastModified() > ((File) f2).lastModified())
			return 1;
		if (((File) f1).lastModified() == ((File) f2).lastModified())
			return 0;
		else
			return -1;
	}
}
