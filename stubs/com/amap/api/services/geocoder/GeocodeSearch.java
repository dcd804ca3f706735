/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (the search SDK isn't served
 * here): the reverse geocoder. It answers a point with the address of the nearest city of the backend
 * stand-in's city table (none when no city is within reach), posting the answer to the main looper as the
 * real search does when its request returns.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.lanviria.stub.backend.StandInData;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** Farther than this (metres) from every city of the table, a point has no address. */
    private static final double REACH = 100000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        StandInData.City city = StandInData.nearestCity(point.getLatitude(), point.getLongitude());
        final RegeocodeAddress address;
        if (StandInData.distance(point.getLatitude(), point.getLongitude(), city.lat, city.lng) > REACH) {
            address = new RegeocodeAddress(null, "", "", "", "");
        } else {
            // The table's addresses read "<city>市<district>区<street>".
            int start = city.address.indexOf('市') + 1;
            int end = city.address.indexOf('区', start) + 1;
            // Province and township stay empty, and the district is cut from the table's address
            // text; the real search fills each part from its service.
            address = new RegeocodeAddress(city.address, "", city.name + "市",
                    end > start ? city.address.substring(start, end) : "", "");
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(address), 0);
            }
        });
    }
}
