/*
 * Background thread that inserts a chosen city into the city table as a recent entry, then
 * refreshes the cached city list. The insert is skipped if a stored row has the same name or the
 * city matches the current location city.
 */
package com.lanviria.hotel.view;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.lanviria.hotel.data.CityDbUtils;
import com.lanviria.hotel.data.DatabaseManager;
import com.lanviria.hotel.model.City;

import java.util.List;

final class RecentCitySaveThread extends Thread {

	final City city;
	final CityListActivity activity;

	RecentCitySaveThread(CityListActivity activity, City city) {
		this.activity = activity;
		this.city = city;
	}

	@Override
	public final void run() {
		super.run();
		List<City> cities;
		boolean isExists = false;
		HotelApp app = HotelApp.getInstance();
		String cityName = city.cityName;
		// Every stored city is compared by name, and the loop stops at the first match.
		cities = CityDbUtils.queryCities(app);
		for (int i = 0; i < cities.size(); i++) {
			if (cities != null) {
				if (cities.get(i).cityName != null) {
					isExists = cities.get(i).getName().equals(cityName);
					if (isExists) {
						break;
					}
				}
			}
		}
		// 未保存过且不是当前定位城市时，写入最近访问的城市
		if (!isExists && (activity.location == null || !city.cityName.equals(activity.location.getCity())) && city != null) {
			// This header value places the new row under the recent cities group.
			city.header = "最近访问的城市";
			SQLiteDatabase db = DatabaseManager.getInstance(HotelApp.getInstance()).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("cityName", city.cityName);
			values.put("cityNamePY", city.pinyin);
			values.put("PY_Sample", city.PY_Sample);
			values.put("latitude", city.latitude);
			values.put("longitude", city.longitude);
			// isProvCapital is boxed so it fits the ContentValues.put overloads.
			values.put("isProvCapital", Integer.valueOf(city.isProvCapital));
			values.put("header", city.header);
			db.insert("city", null, values);
			// The refresh runs only after an insert, so a skipped save triggers no reload.
			CityDbUtils.refreshCities(HotelApp.getInstance());
		}
	}
}
