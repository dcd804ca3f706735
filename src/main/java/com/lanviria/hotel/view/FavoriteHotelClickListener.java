/*
 * Opens HotelDetailActivity for a result with the Hotel that FavoriteListAdapter built from the
 * tapped favourite row.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.model.Hotel;

/**点击分组下子项item的动作，跳转到下一界面*/
final class FavoriteHotelClickListener implements android.view.View.OnClickListener {

    final FavoriteActivity activity;
    
    Hotel hotel;

    public FavoriteHotelClickListener(FavoriteActivity favoriteActi, Hotel hotelL) {
    	activity = favoriteActi;
        hotel = hotelL;
    }

    public final void onClick(View v) {
    	HotelDetailActivity.startForResult(activity, hotel);
    }
}
