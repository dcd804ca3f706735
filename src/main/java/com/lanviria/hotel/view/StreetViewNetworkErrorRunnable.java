/*
 * Shows the network-error state: it hides the street view container and the loading view, then
 * shows a tip whose click handler, a new StreetViewMapClickListener, loads the street view again.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class StreetViewNetworkErrorRunnable implements Runnable {

    private final StreetViewActivity scene;

    StreetViewNetworkErrorRunnable(StreetViewActivity scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        this.scene.streetViewContainer.setVisibility(View.GONE);
        this.scene.loadingView.setVisibility(View.GONE);
        this.scene.tipView.show("网络出错，请重试~",
                new StreetViewMapClickListener(this.scene));
    }
}
