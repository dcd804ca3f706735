/*
 * Installs a ready street view: it stores the view on the activity, hides the loading view, adds
 * the view to the container, shows the container and hides the tip.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class StreetViewShowRunnable implements Runnable {

	private final StreetViewActivity scene;
	private final View view;

	StreetViewShowRunnable(StreetViewActivity scene, View view) {
		this.scene = scene;
		this.view = view;
	}

	@Override
	public final void run() {
		// Stored first so that later runnables such as StreetViewShowProgressRunnable act on this
		// view.
		this.scene.streetView = this.view;
		this.scene.loadingView.setVisibility(View.GONE);
		this.scene.streetViewContainer.addView(this.scene.streetView);
		this.scene.streetViewContainer.setVisibility(View.VISIBLE);
		this.scene.tipView.hide();
	}
}
