/*
 * Redraws the map fragment's hotels around the device location. With no location fix, it starts
 * locating. With a fix, a search location and hotels, it shows the hotels. Only when the search
 * city equals the device city, ignoring case, does it locate again and, unless the camera was
 * moved, fit the map to the hotels' bounds.
 */
package com.lanviria.hotel.view;

import com.amap.api.maps.model.LatLngBounds;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.utility.HotelBoundsUtils;

final class MapLocationUpdater implements Runnable
{
    final HotelMapFragment fragment;

    MapLocationUpdater(HotelMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void run() {
        InnLocation location = HotelApp.getInstance().locationManager.getLocation();
        if (location == null) {
            this.fragment.startLocating();
        } else {
            if (fragment.searchLocation == null || fragment.hotels == null) {
                return;
            }
            fragment.mapPresenter.showHotels(fragment.hotels, true, location);
            if (fragment.searchLocation.getCity() != null &&
                    fragment.searchLocation.getCity().equalsIgnoreCase(location.getCity())) {
                this.fragment.startLocating();
            } else {
                return;
            }
            if (!fragment.cameraMoved) {
                // Type 3 search locations are passed to getBounds together with the hotels; other
                // types use the hotel-only overload.
                LatLngBounds bounds = fragment.searchLocation != null &&
                        fragment.searchLocation.getType() == 3 ?
                        HotelBoundsUtils.getBounds(fragment.hotels, fragment.searchLocation) :
                        HotelBoundsUtils.getBounds(fragment.hotels);
                fragment.fitMapToBounds(bounds, location, fragment.searchLocation);
            }
        }
    }
}
