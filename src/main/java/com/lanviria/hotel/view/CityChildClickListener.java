/*
 * Handles a tap on a city row in the grouped city list. It copies the tapped entry's name, pinyin
 * and coordinates into a new City, then sets a result intent on the activity. Group 0 is built
 * from the activity's current location. Other groups also record the city as recently visited.
 * Afterwards the list closes, or the single-date calendar opens when a scene is set.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanviria.hotel.model.City;
import com.lanviria.hotel.utility.ActivityTransition;

import java.util.ArrayList;
import java.util.List;

// 城市项点击监听。
final class CityChildClickListener implements ExpandableListView.OnChildClickListener {

	final CityListActivity activity;

	private CityChildClickListener(CityListActivity a) {
		this.activity = a;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// groupPosition indexes the map's key iteration order, so that order must match the order
		// in which the list shows its groups.
		List<String> itemGroupNames = new ArrayList<String>(
				activity.cityGroupMap.keySet());
		City city = new City();
		city.cityName = activity.cityGroupMap.get(itemGroupNames.get(groupPosition)).get(childPosition).getName();
		city.pinyin = activity.cityGroupMap.get(itemGroupNames.get(groupPosition)).get(childPosition).getPinyin();
		city.latitude = activity.cityGroupMap.get(itemGroupNames.get(groupPosition)).get(childPosition).latitude;
		city.longitude = activity.cityGroupMap.get(itemGroupNames.get(groupPosition)).get(childPosition).longitude;
		Intent intent = new Intent();
		// In group 0 with a known location, child 0 returns the location under currentCity. Other
		// children return the copied city renamed to the location's city. With no location, the
		// intent carries no extra.
		if (groupPosition == 0) {
			if (activity.location != null) {
				if (childPosition == 0) {
					intent.putExtra("currentCity", this.activity.location);
				} else {
					city.cityName = this.activity.location.getCity();
					intent.putExtra("city", city);
				}
			}
			this.activity.setResult(Activity.RESULT_OK, intent);
		} else {
			intent.putExtra("city", city);
			activity.setResult(Activity.RESULT_OK, intent);
			// Only rows outside group 0 are saved as recent cities.
			CityListActivity.saveRecentCity(this.activity, city);
		}
		this.activity.finishSelf();
		if (TextUtils.isEmpty(activity.sceneName)) {
			activity.finishSelf();
		} else {
			// With a scene name set, the chosen city becomes the search location and the
			// single-date calendar starts.
			activity.searchOption.loc = CityListActivity.toLocation(city);
			CalendarSingleActivity.start(activity, activity.searchOption, city);
			ActivityTransition.apply(activity);
		}
		return false;
	}
	
	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	CityChildClickListener(CityListActivity a, byte b) {
		this(a);
	}
}
