package com.lanviria.hotel.webhacker.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data kept under a key as a file in the app's cache folder: written from a stream, read back as one.
 */
public final class DiskCache {

    private static DiskCache instance;

    private final File dir;

    private DiskCache(Context context) {
        dir = new File(context.getCacheDir(), "diskcache");
    }

    public static synchronized DiskCache get(Context context) {
        if (instance == null) {
            instance = new DiskCache(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, InputStream in) throws IOException {
        dir.mkdirs();
        OutputStream out = new FileOutputStream(new File(dir, key));
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /** The stream of the data under key, or null when there is none. */
    public InputStream open(String key) throws IOException {
        File file = new File(dir, key);
        return file.exists() ? new FileInputStream(file) : null;
    }
}
