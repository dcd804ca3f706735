/*
 * Cancel action for the album picker: it empties the shared photo selection and then closes the
 * activity without setting a result.
 */
package com.lanviria.hotel.app.photo;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final PhotoAlbumSelectionActivity activity;
    CancelClickListener(PhotoAlbumSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.selection.clear();
        this.activity.finish();
    }
}
