package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.model.Hotel;

/**长点击子项item进行删除操作*/
final class FavoriteHotelLongClickListener implements android.view.View.OnLongClickListener {

    final FavoriteActivity activity;
    
    Hotel hotel;

    public FavoriteHotelLongClickListener(FavoriteActivity favoriteActi, Hotel hotelL) {
    	activity = favoriteActi;
        hotel = hotelL;
    }
    
    /**
     * Returning true consumes the long press, so releasing it does not also click the row.
     */
    @Override
    public final boolean onLongClick(View v) {
    	 FavoriteActivity.showCancelDialog(activity, hotel);
		return true;
    }
}
