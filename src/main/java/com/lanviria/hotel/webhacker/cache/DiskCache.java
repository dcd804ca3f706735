/*
 * Gives a ConfigStore over a folder in the app's cache, with a new store object on every call.
 */
package com.lanviria.hotel.webhacker.cache;

import android.content.Context;

import com.lanviria.hotel.webhacker.storage.ConfigStore;

import java.io.File;

/**
 * Cached answers by name, in the app's cache folder.
 */
public final class DiskCache {

    private DiskCache() {
    }

    public static ConfigStore get(Context context) {
        return new ConfigStore(new File(context.getCacheDir(), "disk"));
    }
}
