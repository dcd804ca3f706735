/*
 * Moves the map camera of a HuoliMapView and locks some of its controls. Focusing on a point jumps
 * straight there at the given zoom, while bounds fitting and prepared updates animate. All three
 * go through one private routine that returns quietly when the update or view is missing, the view
 * has no width yet or has no map, and that swallows any exception the map throws. Locking turns
 * off the zoom buttons and the rotate and tilt gestures.
 */
package com.lanviria.hotel.map;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.lanviria.hotel.location.InnLocation;

/**
 * Methods for helping with controlling map camera
 *
 */
public final class CameraHelper {

    // 移动至该点
    public static void focusLocation(HuoliMapView mapView, InnLocation location, float zoom) {
        if (location == null || mapView == null) {
            return;
        }
        LatLng targetLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(targetLatLng, zoom);
        applyCameraUpdate(mapView, update, false);
    }

    public static void fitBounds(HuoliMapView mapView, LatLngBounds bounds) {
        if (bounds == null || mapView == null) {
            return;
        }

        // The padding of 20 is in pixels, kept clear on each side of the bounds.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 20);
        applyCameraUpdate(mapView, cameraUpdate, true);
    }

    public static void animateCamera(HuoliMapView mapView, CameraUpdate update) {
        applyCameraUpdate(mapView, update, true);
    }

    private static void applyCameraUpdate(HuoliMapView mapView, CameraUpdate update, boolean animate) {
        if (update == null) {
            return;
        }
        // A width of zero or less means the view has not been laid out yet; such an update is
        // dropped, not queued for later.
        if (mapView == null || mapView.getWidth() <= 0 || mapView.getMap() == null) {
            return;
        }
        try {
            if (animate) {
                mapView.getMap().animateCamera(update);
            } else {
                mapView.getMap().moveCamera(update);
            }
        } catch (Exception e) {
        }
    }

    // 锁定地图
    public static void lockMapControls(HuoliMapView mapView) {
        if (mapView != null) {
            mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
            mapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
            mapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
        }
    }
}
