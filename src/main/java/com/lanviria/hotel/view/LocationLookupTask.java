/*
 * Background task that reverse-geocodes the stored latitude and longitude through GeoLocator and
 * returns that lookup as the task result for its callback.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.lanviria.hotel.location.GeoLocator;
import com.lanviria.hotel.task.BaseTask;

final class LocationLookupTask extends BaseTask {
	final AdwordsActivity activity;
	double latitude;
	double longitude;

	public LocationLookupTask(AdwordsActivity activity, Context context, double latitude,
			double longitude) {
		super(context);
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected final Object doInBackground() {
		return GeoLocator.reverseGeocode(latitude, longitude);
	}

}
