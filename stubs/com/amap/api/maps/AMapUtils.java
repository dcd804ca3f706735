/*
 * Stand-in for the AMap map SDK's com.amap.api.maps.AMapUtils (the SDK's map can't run here): the distance
 * between two points.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.lanviria.stub.backend.StandInData;

public final class AMapUtils {

    private AMapUtils() {
    }

    /** Great-circle distance in metres. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return (float) StandInData.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
