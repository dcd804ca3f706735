/*
 * Handles a tap on a search result. It looks up the named city in the local city database, returns
 * it as the activity result, and records it as a recent city.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lanviria.hotel.data.CityDbUtils;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.utility.ActivityTransition;

// 搜索结果列表，如果有值，可选择城市，保存。
final class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CityListActivity activity;

	CityItemClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String cityName = activity.searchAdapter.getItem(position);
		City city = CityDbUtils.findCity(HotelApp.getInstance(), cityName);
		Intent intent = new Intent();
		intent.putExtra("city", city);
		activity.setResult(Activity.RESULT_OK, intent);
		CityListActivity.saveRecentCity(this.activity, city);
		// When search options exist, the city becomes the search location, the single-date
		// calendar opens, and the search box is emptied.
		if (activity.searchOption != null) {
			activity.searchOption.loc = CityListActivity.toLocation(city);
			CalendarSingleActivity.start(activity, activity.searchOption, city);
			ActivityTransition.apply(activity);
			activity.searchBox.setText("");
		}
		// The list closes when there are no options or the options carry no scene. Otherwise it is
		// left open.
		if (activity.searchOption == null || TextUtils.isEmpty(activity.searchOption.scene)) {
			activity.finishSelf();
		}
	}
}
