/*
 * Receives the result of a background city download. On success it replaces the stored city table,
 * stamps the update time and reloads the list. On failure it tells the activity whether the cause
 * was a bad network.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.data.CityDbUtils;
import com.lanviria.hotel.http.exception.BadNetworkException;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.task.BackgroundResultCallback;
import com.lanviria.hotel.utility.Logger;

import java.util.List;

final class CityListLoadCallback implements BackgroundResultCallback {
	final CityListActivity activity;

	CityListLoadCallback(CityListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onTaskResult(Object result, Exception exception) {
		// A null result leaves the stored cities untouched and shows the retry panel.
		if (result != null) {
			// The result must be a List of City objects; any other type fails this cast.
			List<City> cities = (List<City>) result;
			boolean isExists = CityDbUtils.tableExists(activity, "city");
			// The table is dropped and recreated only if it already exists, so old rows never mix
			// with the new list.
			if (isExists) {
				CityDbUtils.dropCityTable(activity);
				CityDbUtils.createCityTable(activity);
				Logger.debug("Hours", "drop");
			}
			CityDbUtils.saveCities(HotelApp.getInstance(), cities);
			// The save time is the cache age loadCities checks.
			HotelApp.getInstance().getSharedPreferences("cityVersion", 0).edit()
					.putLong("upDateTime", System.currentTimeMillis()).commit();
			// loadCities runs after the save and the timestamp, so it reads the fresh rows.
			activity.loadCities();
		} else {
			activity.onLoadFailed(exception instanceof BadNetworkException);
		}
	}

}
