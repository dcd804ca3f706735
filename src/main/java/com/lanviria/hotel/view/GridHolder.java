/*
 * View holder keeping one GridView reference; the byte argument only selects the package-visible
 * constructor.
 */
package com.lanviria.hotel.view;

import android.widget.GridView;

final class GridHolder {
	GridView gridView;

	final CityListActivity activity;

	private GridHolder(CityListActivity activity) {
		this.activity = activity;
	}

	GridHolder(CityListActivity activity, byte b) {
		this(activity);
	}
}
