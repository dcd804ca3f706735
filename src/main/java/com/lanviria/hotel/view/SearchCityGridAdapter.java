/*
 * Grid adapter that shows one text cell per search city, using the item's position as its id.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.data.CityDbUtils.SearchCity;

import java.util.List;

// 城市网格adapter
final class SearchCityGridAdapter extends BaseAdapter {
	List<SearchCity> cities;

	int position;
	final CityListActivity activity;

	public SearchCityGridAdapter(CityListActivity a, List city, int position) {
		this.activity = a;
		this.cities = city;
		this.position = position;
	}

	@Override
	public final int getCount() {
		// cities must not be null; the constructor stores a raw List without any check.
		return cities.size();
	}

	@Override
	public final Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new cell and casts it, so the item layout's root must be a
		// TextView.
		TextView textview = (TextView) activity.getLayoutInflater().inflate(R.layout.citygridview_item, null);
		textview.setText(cities.get(position).cityName);
		return textview;
	}
}
