/*
 * Back-button listener for HotelDetailActivity; any click calls finishSelf on the activity it was
 * built with.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class DetailBackClickListener implements View.OnClickListener {

    final HotelDetailActivity activity;

    DetailBackClickListener(final HotelDetailActivity activityParam) {
        super();
        this.activity = activityParam;
    }

    @Override
    public final void onClick(final View v) {

        this.activity.finishSelf();

    }

}
