/*
 * Starts or retries loading the street view at the activity's location. It shows the loading view
 * and asks the SDK's StreetViewShow to display the view, passing the activity as both the context
 * and the listener argument.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.tencent.tencentmap.streetviewsdk.StreetViewShow;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;

final class StreetViewMapClickListener implements View.OnClickListener {

    private final StreetViewActivity scene;

    StreetViewMapClickListener(StreetViewActivity scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(View view) {
        // Coordinates become integer micro-degrees for GeoPoint and are truncated toward zero; for
        // example, latitude 31.2304 becomes 31230400.
        int latitudeE6 = (int) (scene.location.getLat() * 1E6);
        int longitudeE6 = (int) (scene.location.getLnt() * 1E6);
        GeoPoint geoPoint = new GeoPoint(latitudeE6, longitudeE6);
        this.scene.loadingView.setVisibility(View.VISIBLE);
        StreetViewShow.getInstance().showStreetView(this.scene, geoPoint, 100, this.scene, -170.0F, 0.0F);
    }
}
