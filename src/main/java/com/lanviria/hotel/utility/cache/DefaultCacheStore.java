/*
 * Chooses its medium once, at construction. With no folder, all three methods use the process-wide
 * MemoryCache. With a folder, each key maps to a PNG file in it, and get decodes the file again on
 * every call, so callers receive a new Bitmap each time.
 */
package com.lanviria.hotel.utility.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanviria.hotel.utility.DigestUtil;
import com.lanviria.hotel.utility.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Keeps images in the shared MemoryCache, or, given a folder, as PNG files named by the URL's digest. */
public class DefaultCacheStore implements CacheStore {

    private final File dir;

    public DefaultCacheStore() {
        this.dir = null;
    }

    public DefaultCacheStore(String dir) {
        this.dir = new File(dir);
    }

    private File fileOf(String key) {
        // The file name is DigestUtil.hash of the key plus ".png", so the same URL always maps to
        // the same file.
        return new File(dir, DigestUtil.hash(key) + ".png");
    }

    @Override
    public boolean contains(String key) {
        // In memory mode, contains is a get, which in an LruCache also marks the entry as recently
        // used.
        return dir == null ? MemoryCache.getInstance().get(key) != null : fileOf(key).isFile();
    }

    @Override
    public Bitmap get(String key) {
        if (dir == null) {
            return MemoryCache.getInstance().get(key);
        }
        File file = fileOf(key);
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    @Override
    public void put(String key, Bitmap bitmap) {
        if (dir == null) {
            MemoryCache.getInstance().put(key, bitmap);
            return;
        }
        // mkdirs creates the folder on first save. If the folder cannot be made, opening the
        // stream fails and the IOException is logged, so put never throws for I/O.
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(fileOf(key));
            try {
                // PNG is lossless, so quality 100 does not change the output; the finally closes
                // the stream even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.error("cache", "save " + key + ": " + e);
        }
    }
}
