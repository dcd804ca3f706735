/*
 * View holder keeping one TextView label; the byte argument only selects the package-visible
 * constructor.
 */
package com.lanviria.hotel.view;

import android.widget.TextView;

final class TextHolder {
	TextView label;

	final CityListActivity activity;

	private TextHolder(CityListActivity activity) {
		this.activity = activity;
	}

	TextHolder(CityListActivity activity, byte b) {
		this(activity);
	}
}
