/*
 * Runnable that hides the activity's overlay view. Its byte constructor argument is ignored and
 * only selects a package-visible constructor.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class HideProgressRunnable implements Runnable {
	final CityListActivity activity;

	private HideProgressRunnable(CityListActivity cityListActivity) {
		this.activity = cityListActivity;
	}

	@Override
	public final void run() {
		activity.overlayView.setVisibility(View.GONE);
	}

	HideProgressRunnable(CityListActivity cityListActivity, byte b) {
		this(cityListActivity);
	}
}
