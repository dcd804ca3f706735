/*
 * Reverse-geocodes a point into an InnLocation through Android's Geocoder and falls back to the
 * nearest city in the city table. It also measures the distance between two points with
 * Location.distanceBetween. Both methods are static and hold no state.
 */
package com.lanviria.hotel.location;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.lanviria.hotel.data.CityDbUtils;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.view.HotelApp;

import java.io.IOException;
import java.util.List;

/** Coordinates to places, through Android's Geocoder. */
public final class GeoLocator {

    private GeoLocator() {
    }

    /** The place at a point; without a geocoder answer only the city is known, the nearest one of the city table. */
    public static InnLocation reverseGeocode(double latitude, double longitude) {
        InnLocation location = new InnLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        try {
            // A blocking lookup that may go over the network, which is why LocationManager calls
            // it off the main thread; only the single best match is requested.
            List<Address> found = new Geocoder(HotelApp.getInstance()).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                location.setCity(a.getLocality());
                // getMaxAddressLineIndex is -1 when the address has no lines, so the street name
                // is used instead; either of them may still be null.
                location.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getThoroughfare());
                location.setShortAddress(a.getThoroughfare() != null ? a.getThoroughfare() : a.getFeatureName());
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.error("location", "reverse geocode: " + e);
        }
        // Also runs when the geocoder answered without a locality; the address fields keep
        // whatever the geocoder did give.
        if (TextUtils.isEmpty(location.getCity())) {
            // No geocoder answer: the nearest city of the city table
            City city = CityDbUtils.nearestCity(HotelApp.getInstance(), latitude, longitude);
            if (city != null) {
                location.setCity(city.cityName);
            }
        }
        return location;
    }

    /** Distance in metres between two points. */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        // The distance goes into the first slot; with an array of length 1, no bearings are
        // written.
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }
}
