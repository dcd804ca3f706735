/*
 * Confirm handler that acts only when a search option and a city location both exist: it stores
 * the location in the option and opens the hotel search with both. Otherwise the click does
 * nothing.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final AdwordsActivity activity;

	ConfirmClickListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.searchOption != null && activity.cityLocation != null) {
			activity.searchOption.loc = activity.cityLocation;
			HotelSearchActivity.launchWithLocation(activity,
					activity.searchOption, activity.cityLocation);
		}
	}
}
