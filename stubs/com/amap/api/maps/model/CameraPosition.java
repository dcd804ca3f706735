/*
 * Stand-in for the AMap map SDK's com.amap.api.maps.model.CameraPosition (the SDK's map can't run here):
 * the point at the centre of the map and the zoom level.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
