/*
 * Shows the no-street-view state: it hides the container and the loading view, then shows a tip
 * with no click handler, so that tip offers no retry.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class StreetViewNoImageRunnable implements Runnable {

    private final StreetViewActivity scene;

    StreetViewNoImageRunnable(StreetViewActivity scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        this.scene.streetViewContainer.setVisibility(View.GONE);
        this.scene.loadingView.setVisibility(View.GONE);
        this.scene.tipView.show("这个地方暂时还没有街景~", null);
    }
}
