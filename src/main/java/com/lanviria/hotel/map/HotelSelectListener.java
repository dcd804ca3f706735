/*
 * Callback, called with the hotel whose marker was tapped.
 */
package com.lanviria.hotel.map;

import com.lanviria.hotel.model.Hotel;

/**
 * Told when the user taps a hotel's marker on the map.
 */
public interface HotelSelectListener {
    void onHotelSelected(Hotel hotel);
}
