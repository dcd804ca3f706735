/*
 * View holder keeping one TextView label; the byte argument only selects the package-visible
 * constructor.
 */
package com.lanviria.hotel.view;

import android.widget.TextView;

final class LabelHolder {
	TextView label;

	final CityListActivity activity;

	private LabelHolder(CityListActivity activity) {
		this.activity = activity;
	}

	LabelHolder(CityListActivity activity, byte b) {
		this(activity);
	}
}
