package com.bravano.vvportal.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The app's bitmap cache in memory, an eighth of the heap, the least recently used going first. */
public class MemoryCache {
    /**
     * The size counts bytes, not entries, because sizeOf gives each bitmap's bytes. A 256 MB heap
     * gives a 32 MB cache.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // A bitmap's byte count must not change while it is cached, or the total goes wrong.
            return value.getByteCount();
        }
    };

    public Bitmap getBitmapFromCache(String key) {
        return cache.get(key);
    }

    public void addToLruCache(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
