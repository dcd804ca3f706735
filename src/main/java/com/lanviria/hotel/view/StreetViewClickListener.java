/*
 * Click handler that closes the street view through StreetViewActivity.closeStreetView, whichever
 * view was clicked.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class StreetViewClickListener implements View.OnClickListener {

    private final StreetViewActivity scene;

    StreetViewClickListener(StreetViewActivity scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(View view) {
        this.scene.closeStreetView();
    }
}
