/*
 * Stand-in for the AMap map SDK's com.amap.api.maps.UiSettings (the SDK's map can't run here): which controls
 * and gestures the map offers. The stand-in map draws no zoom buttons and neither rotates nor tilts, so the
 * settings are only kept.
 */
package com.amap.api.maps;

public final class UiSettings {

    boolean zoomControlsEnabled = true;
    boolean rotateGesturesEnabled = true;
    boolean tiltGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}
