/*
 * Receives the city list loaded in the background during splash and writes it to the local city
 * table. If that table already exists, it is replaced first.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.data.CityDbUtils;
import com.lanviria.hotel.task.BackgroundResultCallback;
import com.lanviria.hotel.utility.Logger;

import java.util.List;

final class SplashDataCallback implements BackgroundResultCallback {

	private final SplashActivity splash;

	SplashDataCallback(SplashActivity splash) {
		this.splash = splash;
	}

	@Override
	public final void onTaskResult(Object result, Exception exception) {
		if (exception == null && result != null) {
			try {
				List list = (List) result;
				// An existing table is dropped and recreated so the saved list replaces the old
				// rows instead of adding to them; if there is no table, none is created here
				// before saveCities.
				if (CityDbUtils.tableExists(this.splash, "city")) {
					CityDbUtils.dropCityTable(this.splash);
					CityDbUtils.createCityTable(this.splash);
					Logger.debug("Hours", "drop");
				}
				CityDbUtils.saveCities(HotelApp.getInstance(), list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
