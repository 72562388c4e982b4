package com.daltaren.prettymagazine.util;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

/**
 * The one memory cache of loaded drawables, keyed by url. The least recently used are dropped once
 * their pixels pass the MemoryCache size.
 */
public class CacheManager {
	private static CacheManager instance;
	private final LruCache<String, Drawable> cache;

	private CacheManager(MemoryCache memoryCache) {
		cache = new LruCache<String, Drawable>(memoryCache.maxSize) {
			@Override
			protected int sizeOf(String url, Drawable drawable) {
				return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
			}
		};
	}

	public static synchronized CacheManager getInstance(MemoryCache memoryCache) {
		if (instance == null) {
			instance = new CacheManager(memoryCache);
		}
		return instance;
	}

	public Drawable get(String url) {
		return cache.get(url);
	}

	public void put(String url, Drawable drawable) {
		cache.put(url, drawable);
	}

	public void clear() {
		cache.evictAll();
	}
}
