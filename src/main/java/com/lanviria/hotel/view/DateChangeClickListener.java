/*
 * Moves the search's check-out date by one day and then refreshes the map fragment. Direction 0
 * moves it back a day and any other value moves it forward. The date in SearchOption.out is
 * parsed, shifted by DateUtils.DAY_MILLIS and written back in yyyy-MM-dd form. After each change
 * the fragment restores its map location, shows its recommended-hotel view and is told the search
 * changed, in that order.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.utility.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class DateChangeClickListener implements View.OnClickListener {
    final HotelMapFragment fragment;
    int direction;

    public DateChangeClickListener(HotelMapFragment fragment, int direction) {
        super();
        this.fragment = fragment;
        this.direction = direction;
    }

    public final void onClick(View view) {
        // The cast assumes the fragment's host callback is a HotelSearchActivity; any other host
        // throws ClassCastException.
        HotelSearchActivity activity = (HotelSearchActivity) this.fragment.hostCallback;
        HotelSearchActivity.SearchOption searchOption = activity.searchOption;
        if (direction == 0) {
            Date outDate = DateUtils.parse(searchOption.out, "yyyy-MM-dd");
            // If out cannot be parsed, the click changes nothing and the fragment is not
            // refreshed.
            if (outDate != null) {
                long time = outDate.getTime();
                long timeMillis = DateUtils.DAY_MILLIS;
                outDate.setTime(time - timeMillis);
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                searchOption.out = df.format(outDate);
                fragment.restoreMapLocation();
                fragment.showRecHotelView();
                fragment.notifySearchChanged();
            }
        } else {
            Date outDate = DateUtils.parse(searchOption.out, "yyyy-MM-dd");
            if (outDate != null) {
                long time = outDate.getTime();
                long timeMillis = DateUtils.DAY_MILLIS;
                outDate.setTime(time + timeMillis);
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                searchOption.out = df.format(outDate);
                fragment.restoreMapLocation();
                fragment.showRecHotelView();
                this.fragment.notifySearchChanged();
            }
        }
    }
}
