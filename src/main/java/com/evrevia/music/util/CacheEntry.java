/*
 * Holds a cached bitmap and its thumbnail; ready is volatile and set when the entry is
 * constructed.
 */
package com.evrevia.music.util;

import android.graphics.Bitmap;

final class CacheEntry {
	Bitmap bitmap;
	Bitmap thumbnail;
	volatile boolean ready;

	public CacheEntry(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.ready = true;
	}
}
