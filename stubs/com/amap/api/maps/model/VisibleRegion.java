/*
 * Stand-in for the AMap map SDK's com.amap.api.maps.model.VisibleRegion (the SDK's map can't run here): the
 * points at the far (top) corners of the map view.
 */
package com.amap.api.maps.model;

public final class VisibleRegion {

    /**
     * Only the two far corners are kept; the SDK's VisibleRegion also carries nearLeft, nearRight
     * and latLngBounds.
     */
    public final LatLng farLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng farLeft, LatLng farRight) {
        this.farLeft = farLeft;
        this.farRight = farRight;
    }
}
