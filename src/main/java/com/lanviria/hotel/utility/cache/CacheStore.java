/*
 * Minimal bitmap storage keyed by text, which CacheManager queries and fills by image URL.
 */
package com.lanviria.hotel.utility.cache;

import android.graphics.Bitmap;

/** Where CacheManager keeps the images it has loaded, by URL. */
public interface CacheStore {

    boolean contains(String key);

    Bitmap get(String key);

    void put(String key, Bitmap bitmap);
}
