/*
 * Turns a tap on a city cell into the picker's result. Group 0 position 0 is the current-location
 * cell, group 0 position 1 is the located-city cell, and any other cell is a listed city. Each
 * case sets searchOption.from and the intent extras. An empty sceneName then finishes the screen,
 * or relocates when there is no location. Otherwise the code fills searchOption.loc and moves on
 * to CalendarSingleActivity.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lanviria.hotel.data.CityDbUtils.SearchCity;

import java.util.List;

/** 城市分组--子项GridView 的点击监听 */
final class CityGridItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final CityListAdapter adapter;

    final List items;
    final int groupIndex;

    CityGridItemClickListener(CityListAdapter adapter, List datas, int groupPosition) {
    	this.adapter = adapter;
        items = datas;
        groupIndex = groupPosition;
    }

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// items is the same list the grid adapter shows, so position indexes the tapped cell. For
		// the recent-cities group it is the reversed copy.
		final SearchCity selectedcity = (SearchCity) items.get(position);
		Intent intent = new Intent();
		// from is "1" only for the current-location cell. Every other branch that sets it uses
		// "2".
		if (groupIndex == 0 && position == 0) {
			// 当前城市 --当点击当前城市时的操作
			if (adapter.activity.searchOption != null) {
				adapter.activity.searchOption.from = "1";
			}
			intent.putExtra("currentCity", adapter.activity.location);
		} else if (groupIndex == 0 && position == 1) {

			// With no location, this cell adds no extra to the intent.
			if (adapter.activity.location != null) {
				if (adapter.activity.searchOption != null) {
					adapter.activity.searchOption.from = "2";
				}

				selectedcity.cityName = adapter.activity.location.getCity();

				intent.putExtra("city", selectedcity);
			}
		} else {
			// 点击具体城市
			intent.putExtra("city", selectedcity);

			// isExpect comes from string concatenation, so it is never null. Only the other six
			// fields can stop the save.
			CharSequence header = selectedcity.header;
			CharSequence cityName = selectedcity.cityName;
			CharSequence latitude = selectedcity.latitude;
			CharSequence longitude = selectedcity.longitude;
			CharSequence isExpect = selectedcity.isProvCapital
					+ "";
			CharSequence samplePY = selectedcity.PY_Sample;
			CharSequence pinyin = selectedcity.pinyin;

			// 保存被点击的城市
			if (header != null && cityName != null
					&& latitude != null && longitude != null
					&& isExpect != null && samplePY != null
					&& pinyin != null) {
				adapter.activity.saveCity(selectedcity);
			}

			if (adapter.activity.searchOption != null) {
				adapter.activity.searchOption.from = "2";
			}
		}

		// RESULT_OK is set on every tap, even when the code then relocates or opens the calendar
		// screen instead of finishing.
		adapter.activity.setResult(
				Activity.RESULT_OK, intent);

		// An empty sceneName means the screen only picks a city and returns it. With no location,
		// the current-location group relocates instead of closing.
		if (TextUtils.isEmpty(adapter.activity.sceneName)) {
			if (groupIndex == 0 && adapter.activity.location == null) {
				// 如果定位不成功就重新定位
				adapter.activity.relocate();
			} else {
				adapter.activity.finishSelf();
			}
		} else {

			/** 点击当前城市的时候，把当前城市的坐标传到下个界面去 */
			if (groupIndex == 0 && position == 0) {
				// 当前城市 --当点击当前城市时的操作
				if (adapter.activity.location != null) {
					selectedcity.cityName = adapter.activity.location
							.getCity();
					adapter.activity.searchOption.loc = adapter.activity.location;
				}
			} else if (groupIndex == 0 && position == 1) {
				if (adapter.activity.location != null) {
					if (adapter.activity.searchOption != null) {
						adapter.activity.searchOption.from = "2";
					}
					selectedcity.cityName = adapter.activity.location
							.getCity();
				}
			} else {
				if (adapter.activity.searchOption != null) {
					adapter.activity.searchOption.from = "2";
				}
				if (selectedcity != null) {
					adapter.activity.searchOption.loc = CityListActivity.toLocation(selectedcity);
				}

			}
			// The calendar screen is skipped when the cell still shows the location-failed text
			// "定位失败,请重试".
			if (!TextUtils.equals(selectedcity.cityName, "定位失败,请重试")) {
				CalendarSingleActivity.start(
						adapter.activity,
						adapter.activity.searchOption,
						selectedcity);
				com.lanviria.hotel.utility.ActivityTransition
						.apply(adapter.activity);
			}
		}
	}
}
