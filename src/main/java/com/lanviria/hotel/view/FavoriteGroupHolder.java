/*
 * View holder stored in a favourites group header's tag, so a recycled header can reach its title
 * without another lookup.
 */
package com.lanviria.hotel.view;

import android.widget.TextView;

final class FavoriteGroupHolder {
	final FavoriteActivity activity;
	TextView titleView;
	
	private FavoriteGroupHolder(FavoriteActivity activity){
		this.activity=activity;
	}

	FavoriteGroupHolder(FavoriteActivity activity, byte marker) {
		this(activity);
	}
}
