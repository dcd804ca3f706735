/*
 * A lazily created singleton LruCache whose size is counted in bytes of bitmap memory, so its
 * limit bounds memory rather than the number of images.
 */
package com.lanviria.hotel.utility.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The process's in-memory image cache: least recently used images go first once it is full. */
public final class MemoryCache extends LruCache<String, Bitmap> {

    private static MemoryCache instance;

    private MemoryCache(int maxBytes) {
        super(maxBytes);
    }

    /** Sized to an eighth of the heap. */
    public static synchronized MemoryCache getInstance() {
        if (instance == null) {
            // maxMemory()/8 is capped at Integer.MAX_VALUE before the int cast; for example, a 256
            // MB heap gives a 32 MB budget.
            instance = new MemoryCache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
        }
        return instance;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // getByteCount is the bitmap's pixel memory, which matches the byte budget set in
        // getInstance.
        return value.getByteCount();
    }

    public void clear() {
        evictAll();
    }
}
