/*
 * Keeps one process-wide LRU cache of decoded drawables. On a miss, getDrawable starts the
 * caller's ImageLoadTask, and that task later stores its result through put. So the first request
 * for a path gets null, and a request after the load gets the drawable.
 */
package com.mivorio.dev626560.app964134;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The app's memory cache of decoded photos, keyed by asset path and sized in kilobytes.
 */
public final class ImageCache {
	/**
	 * Built on the first request. The tests set it back to null through reflection so they start
	 * with an empty cache.
	 */
	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(int maxKilobytes) {
		cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// Counted in kilobytes to match the capacity unit given to the constructor.
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// One eighth of the maximum heap, in kilobytes: a 64 MB heap gives 8192 KB.
			instance = new ImageCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
		}
		return instance;
	}

	/**
	 * Gives the cached drawable, or starts the task that loads it and gives null.
	 */
	public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(assetPath);
		if (drawable == null) {
			// On a hit the task is never started, so a caller can pass a fresh task each time and
			// drop it unused.
			task.execute();
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		cache.put(assetPath, drawable);
	}
}
