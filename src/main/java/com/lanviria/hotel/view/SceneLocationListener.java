/*
 * Forwards every location update it receives to SceneActivity.handleLocation, holding the scene so
 * the callback can reach it.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.location.LocationListener;

final class SceneLocationListener implements LocationListener {

    private final SceneActivity scene;

    SceneLocationListener(SceneActivity scene) {
        this.scene = scene;
    }

    @Override
    public void onLocationChanged(InnLocation location) {
        this.scene.handleLocation(location);
    }
}
