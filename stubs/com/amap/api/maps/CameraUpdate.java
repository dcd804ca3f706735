/*
 * Stand-in for the AMap map SDK's com.amap.api.maps.CameraUpdate (the SDK's map can't run here): a camera
 * move, to a point (keeping or setting the zoom) or to fit bounds within a padding.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    void applyTo(AMap map) {
        if (bounds == null) {
            map.setCamera(target, Float.isNaN(zoom) ? map.zoom : zoom);
            return;
        }
        double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
        double north = Projection.y(bounds.northeast.latitude), south = Projection.y(bounds.southwest.latitude);
        double scale = Math.min((map.width - 2.0 * padding) / (east - west), (map.height - 2.0 * padding) / (south - north));
        LatLng centre = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
        map.setCamera(centre, (float) (Math.log(scale) / Math.log(2)));
    }
}
