/*
 * Runnable that makes the activity's current streetView visible; streetView must already be set,
 * for example by StreetViewShowRunnable.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class StreetViewShowProgressRunnable implements Runnable {

    private final StreetViewActivity scene;

    StreetViewShowProgressRunnable(StreetViewActivity scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        this.scene.streetView.setVisibility(View.VISIBLE);
    }
}
