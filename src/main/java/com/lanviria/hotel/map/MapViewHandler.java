package com.lanviria.hotel.map;

import android.os.Handler;
import android.os.Message;

/**
 * Custom handler for dealing with touch events
 *
 */
final class MapViewHandler extends Handler {
    final HuoliMapView mapView;

    MapViewHandler(HuoliMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * For what 0, longPressed is set before notifying, so the following up is swallowed. What 100
     * reports that the map settled.
     */
    @Override
    public final void handleMessage(Message msg) {
       switch (msg.what) {
        // Timeout for checking long press
        case 0:
            mapView.longPressed = true;
            mapView.touchListener.onLongPress(mapView.downEvent);
            break;

        // Custom move settled event
        case 100:
            mapView.touchListener.onMoveSettled();
            break;
        default:
            break;
      }
    }
};
