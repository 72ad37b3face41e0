/*
 * Limits the cache by total bitmap bytes, because sizeOf returns getByteCount, so the size passed
 * in is a byte budget.
 */
package com.evrevia.music.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * A byte-sized LRU of bitmaps that moves anything leaving it into BitmapCache.softCache.
 */
final class SoftBitmapLruCache extends LruCache<String, Bitmap> {
    SoftBitmapLruCache(final BitmapCache owner, final int size) {
        super(size);
        this.owner = owner;
    }

    @Override
    protected final void entryRemoved(final boolean evicted, final String key,
                                      final Bitmap oldValue, final Bitmap newValue) {
        // This callback runs on eviction and also on removal or replacement, so a replaced bitmap
        // also stays softly reachable under its key.
        if (oldValue != null) {
            BitmapCache.softCache.put(key, new SoftReference<>(oldValue));
        }
    };

    @Override
    protected final int sizeOf(final String key, final Bitmap value) {
        return value != null ? value.getByteCount() : 0;
    }

    final BitmapCache owner;
}
