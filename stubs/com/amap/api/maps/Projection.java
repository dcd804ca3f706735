/*
 * Stand-in for the AMap map SDK's com.amap.api.maps.Projection (the SDK's map can't run here): turns screen
 * pixels into points and back for the map's current camera and size, in the Web Mercator projection with
 * 256-pixel tiles.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {

    private static final double TILE = 256;

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = Math.pow(2, map.zoom);
        double x = x(map.target.longitude) * scale + point.x - map.width / 2.0;
        double y = y(map.target.latitude) * scale + point.y - map.height / 2.0;
        return new LatLng(latitude(y / scale), longitude(x / scale));
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = Math.pow(2, map.zoom);
        double x = (x(latLng.longitude) - x(map.target.longitude)) * scale + map.width / 2.0;
        double y = (y(latLng.latitude) - y(map.target.latitude)) * scale + map.height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(new Point(0, 0)), fromScreenLocation(new Point(map.width, 0)));
    }

    /** World pixel column of a longitude at zoom 0. */
    static double x(double longitude) {
        return (longitude + 180) / 360 * TILE;
    }

    /** World pixel row of a latitude at zoom 0. */
    static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE;
    }

    static double longitude(double x) {
        return x / TILE * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / TILE)));
    }
}
