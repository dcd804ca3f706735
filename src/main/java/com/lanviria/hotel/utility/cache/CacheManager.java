/*
 * Fronts a CacheStore. isCached and getBitmap read the store directly, while loadBitmap downloads
 * bytes through HttpManager, decodes them and stores successful decodes. The load runs either on a
 * new thread or on the caller's thread. A given callback is always posted to the main thread, so
 * when called synchronously on the main thread it runs only after loadBitmap returns.
 */
package com.lanviria.hotel.utility.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.lanviria.hotel.http.HttpManager;
import com.lanviria.hotel.utility.Logger;

/** Loads images by URL through HttpManager into a CacheStore. */
public class CacheManager {

    /** Told on the main thread when a load ends; bitmap is null when it failed. */
    public interface LoadCallback {
        void onLoaded(String url, Bitmap bitmap);
    }

    private final CacheStore store;

    public CacheManager(CacheStore store) {
        this.store = store;
    }

    public boolean isCached(String url) {
        return store.contains(url);
    }

    public Bitmap getBitmap(String url) {
        return store.get(url);
    }

    /** Fetches url into the store, on a thread of its own when async, then tells callback (may be null). */
    public void loadBitmap(final String url, boolean async, final LoadCallback callback) {
        Runnable load = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // The whole response is read into memory; any failure in fetching or decoding
                    // is logged and leaves bitmap null.
                    byte[] bytes = HttpManager.getInstance().get(url, null).readBytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // Undecodable bytes give a null bitmap, which is not stored, so isCached stays
                    // false and a later load tries again.
                    if (bitmap != null) {
                        store.put(url, bitmap);
                    }
                } catch (Exception e) {
                    Logger.error("cache", "load " + url + ": " + e);
                }
                if (callback != null) {
                    final Bitmap result = bitmap;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(url, result);
                        }
                    });
                }
            }
        };
        if (async) {
            new Thread(load, "image-load").start();
        } else {
            // Synchronous mode blocks the calling thread for the whole download and decode.
            load.run();
        }
    }
}
