/*
 * Uses the file path as the cache key. loadBitmapFromCache and isCacheExistForKey look only in
 * memory, while loadBitmapFromStore decodes the file on ThreadExecutorWrapper's threads and posts
 * the result to the main looper.
 */
package com.dalrolio.chatservice.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.dalrolio.chatservice.thread.ThreadExecutorWrapper;

/**
 * Reads pictures from files off the main thread and keeps the recent ones in memory.
 */
public class AsyncImageLoader {

	/**
	 * The limit is 8 MiB counted in bitmap bytes, and the least recently used bitmaps are dropped
	 * once it is passed.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Handler handler = new Handler(Looper.getMainLooper());

	public boolean isCacheExistForKey(String path) {
		return path != null && cache.get(path) != null;
	}

	public Bitmap loadBitmapFromCache(String path) {
		return path == null ? null : cache.get(path);
	}

	/** Reads the file in the background; the listener hears on the main thread. */
	public void loadBitmapFromStore(final String path, final ImageLoaderListener listener) {
		ThreadExecutorWrapper.executeTask(() -> {
			// Reads the file every time, even when the path is already cached; decodeFile gives
			// null for a missing or undecodable file.
			final Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				// Only decoded bitmaps are cached, so a failed read is tried again on the next
				// call.
				cache.put(path, bitmap);
			}
			// Posted even for a null bitmap, so the listener always hears back.
			handler.post(() -> {
				if (listener != null) {
					listener.onImageLoaded(bitmap);
				}
			});
		});
	}

	private static AsyncImageLoader instance;

	public static synchronized AsyncImageLoader getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}
}
