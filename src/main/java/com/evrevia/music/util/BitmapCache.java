/*
 * Two-level bitmap cache keyed by url: a size-bounded LruCache holding strong references, backed
 * by a LinkedHashMap of SoftReferences. Both maps are static but are created by the constructor,
 * so it must run before get or put. get checks the strong cache first, then moves a still-live
 * soft entry back into it.
 */
package com.evrevia.music.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public final class BitmapCache {
	private static LruCache<String, Bitmap> memoryCache;
	static LinkedHashMap<String, SoftReference<Bitmap>> softCache;

	public BitmapCache(Context context) {
		// 获取当前进程的可用内存（单位MB）
		int memClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// 缓存为进程可用内存的1/4
		int memoryCacheSize = memClass * 1024 * 1024 / 4;
		memoryCache = new SoftBitmapLruCache(this, memoryCacheSize);
		softCache = new LruMap(this);
	}

	public static Bitmap get(String url) {
		Bitmap bitmap = null;
		synchronized (memoryCache) {
			bitmap = memoryCache.get(url);
			if (bitmap != null) {
				// 命中后将被操作的元素放到队尾
				memoryCache.remove(url);
				memoryCache.put(url, bitmap);
				return bitmap;
			}
		}

		synchronized (softCache) {
			// 当硬引用缓存没有时，取软引用缓存
			SoftReference<Bitmap> bitmapRef = softCache.get(url);
			if (bitmapRef != null) {
				bitmap = bitmapRef.get();
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
					softCache.remove(url);
					return bitmap;
				} else {
					// 软引用已经被回收，移除该项
					softCache.remove(url);
				}
			}
		}

		// Null here means a miss in both tiers or a soft reference that was already cleared.
		return bitmap;
	}

	public static void put(String url, Bitmap bitmap) {
		if (null != bitmap) {
			synchronized (memoryCache) {
				memoryCache.put(url, bitmap);
			}
		}
	}
}
