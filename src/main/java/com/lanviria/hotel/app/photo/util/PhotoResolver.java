/*
 * Looks up the file path stored in the media store's DATA column for one image URI. It returns
 * null when the store gives no cursor or no row.
 */
package com.lanviria.hotel.app.photo.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file a media store photo is kept in.
 */
public final class PhotoResolver {
    private PhotoResolver() {
    }

    /** The photo's file path, or null when the store no longer has it. */
    public static String resolve(ContentResolver resolver, Uri uri) {
        // Only the DATA column is fetched, which is why the result is read from index 0.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor means the store no longer has the photo. The cursor is closed on
            // every path, including when getString throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
