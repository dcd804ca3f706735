/*
 * Stores named files in one folder. Each file is written to a temporary file first, so a failed
 * save leaves the previous copy in place.
 */
package com.lanviria.hotel.webhacker.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files by name in one folder: a save replaces the whole file, or leaves the old one when it fails.
 */
public class ConfigStore {
    private final File dir;

    public ConfigStore(File dir) {
        this.dir = dir;
    }

    public boolean exists(String key) {
        return new File(dir, key).isFile();
    }

    public boolean save(String key, InputStream in) {
        // The temporary name is the key plus ".tmp" in the same folder, so the rename stays within
        // one folder.
        File tmp = new File(dir, key + ".tmp");
        try {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[4096];
                // in is read to its end but not closed; the caller owns it.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            // A failed rename returns false and leaves the temporary file behind.
            return tmp.renameTo(new File(dir, key));
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
    }

    /** The file's content, or null when there is none. */
    public InputStream open(String key) {
        try {
            return new FileInputStream(new File(dir, key));
        } catch (IOException e) {
            return null;
        }
    }
}
