/*
 * Queries the media store's external image table for the user's photos, newest first. It turns the
 * row under a cursor into a PhotoModel keyed by that row's content URI. The cursor from
 * openPhotosCursor holds only _id, which is all that fromCursor needs.
 */
package com.lanviria.hotel.app.photo.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lanviria.hotel.app.photo.model.PhotoModel;

/**
 * Rows of the media store's image table as PhotoModels.
 */
public final class PhotoCursorHelper {
    /** The user's own photos: the device's image table. */
    public static final int USER_PHOTOS = 0;

    private PhotoCursorHelper() {
    }

    /** The user's photos, newest first. */
    public static Cursor openPhotosCursor(Context context) {
        // DATE_ADDED sorts descending, so the newest photo is row 0. The resolver may return null.
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    /** The photo of the cursor's current row. */
    public static PhotoModel fromCursor(int type, Cursor cursor) {
        // getColumnIndexOrThrow throws when the cursor has no _id column, so the cursor must come
        // from a query that fetches it.
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        // The row id is appended as the URI's last segment; for id 42, that is
        // EXTERNAL_CONTENT_URI followed by "/42".
        return new PhotoModel(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
    }
}
