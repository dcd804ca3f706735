/*
 * Click listener that closes the photo viewer by calling finishSelf on its HotelPhotoActivity.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class PhotoBackClickListener implements View.OnClickListener {
    final HotelPhotoActivity activity;

    PhotoBackClickListener(HotelPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finishSelf();
    }
}
