/*
 * Wraps one media-store image by its content URI, with a selection state that the pickers set.
 * Equality and hashing use only the URI. Two models for the same row are therefore interchangeable
 * in sets, in maps and in the image view's stale-load check. isValid queries the store again to
 * see whether the row still exists.
 */
package com.lanviria.hotel.app.photo.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * One photo of the device's media store, known by its content URI; its selection state is 1 while picked.
 */
public class PhotoModel {
    /**
     * The model's identity; it never changes after construction.
     */
    private final Uri contentUri;
    /**
     * Not part of equals or hashCode, so changing it never moves the model in a hash set.
     */
    private int selectionState;

    public PhotoModel(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setSelectionState(int selectionState) {
        this.selectionState = selectionState;
    }

    /** Whether the media store still holds the photo (it may have been deleted since it was listed). */
    public boolean isValid(Context context) {
        // Fetches only _id, which is enough to tell whether the row exists.
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{"_id"}, null, null, null);
        // A resolver that cannot answer counts as the photo being gone.
        if (cursor == null) {
            return false;
        }
        try {
            // moveToFirst is true only when the row is still there. The cursor is closed in
            // finally on every path.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Anything other than a PhotoModel, null included, is unequal.
        return o instanceof PhotoModel && contentUri.equals(((PhotoModel) o).contentUri);
    }

    @Override
    public int hashCode() {
        return contentUri.hashCode();
    }
}
