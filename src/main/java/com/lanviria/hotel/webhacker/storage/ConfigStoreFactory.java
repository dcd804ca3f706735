/*
 * Points a ConfigStore at a folder in the app's private files rather than its cache folder.
 */
package com.lanviria.hotel.webhacker.storage;

import android.content.Context;

import java.io.File;

/**
 * The store of the brand configs, in the app's files folder.
 */
public final class ConfigStoreFactory {

    private ConfigStoreFactory() {
    }

    public static ConfigStore create(Context context) {
        return new ConfigStore(new File(context.getFilesDir(), "webcfg"));
    }
}
