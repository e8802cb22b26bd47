/*
 * Keeps decoded bitmaps in memory, keyed by URL, through one lazily created synchronized singleton
 * that holds the application context, so later getInstance calls ignore their argument. The LRU
 * limit is an eighth of the heap maximum, counted in bitmap bytes: a 256 MB heap allows 32 MB
 * before least-recently-used entries are evicted.
 */
package com.example.jiangyk.lx.utils.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（按地址，最多占可用内存的 1/8）
 */
public class ImageMemoryCache {

	private static ImageMemoryCache instance;
	private final Context context;
	private final LruCache<String, Bitmap> cache;

	private ImageMemoryCache(Context context) {
		this.context = context.getApplicationContext();
		int size = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized ImageMemoryCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageMemoryCache(context);
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public Bitmap getBitmapFromCache(String url) {
		return cache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		// Null bitmaps are skipped because LruCache.put throws on a null value.
		if (bitmap != null) {
			cache.put(url, bitmap);
		}
	}
}
