/*
 * Caches CacheEntry objects sized by their bitmap's byte count, with entries that have no bitmap
 * costing nothing, and calls the owner's checkCacheSize on every eviction, replacement or removal.
 */
package com.evrevia.music.util;

import android.util.LruCache;

final class EntryLruCache extends LruCache {
      final MusicPhotoManager owner;

	@Override
	protected final void entryRemoved(boolean evicted, Object key,
			Object oldValue, Object newValue) {
		owner.checkCacheSize();
	}

	EntryLruCache(MusicPhotoManager owner, int maxMemory) {
		super(maxMemory);
		this.owner = owner;
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		CacheEntry entry = (CacheEntry) value;
		return entry.bitmap != null ? entry.bitmap.getByteCount() : 0;
	}
}
