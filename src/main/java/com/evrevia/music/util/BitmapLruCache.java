/*
 * Caches bitmaps within a byte budget, sizing each one by getByteCount, and calls the owner's
 * checkCacheSize whenever an entry is evicted, replaced or removed.
 */
package com.evrevia.music.util;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache {
       final MusicPhotoManager owner;

	BitmapLruCache(MusicPhotoManager owner, int maxMemory) {
		super(maxMemory);
		this.owner = owner;
	}

	@Override
	protected final void entryRemoved(boolean evicted, Object key,
			Object oldValue, Object newValue) {
		owner.checkCacheSize();
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		return ((Bitmap) value).getByteCount();
	}

}
