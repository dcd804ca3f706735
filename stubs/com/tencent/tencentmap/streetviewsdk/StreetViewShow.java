/*
 * Stand-in for the Tencent street view SDK's com.tencent.tencentmap.streetviewsdk.StreetViewShow (the SDK and
 * its panorama servers can't be had here). Its street pictures cover the cities of the backend stand-in's
 * table: for a point within a city's area it returns a view of that street (a plain placeholder naming the
 * place and the heading), then reports it loaded; elsewhere it reports that there is no image. Answers are
 * posted to the main looper, as they come back from a fetch.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.lanviria.stub.backend.StandInData;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;

public class StreetViewShow {

    /** How far (metres) from a city's centre its streets have pictures. */
    private static final double COVERAGE = 30000;

    private static final StreetViewShow INSTANCE = new StreetViewShow();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static StreetViewShow getInstance() {
        return INSTANCE;
    }

    /**
     * radius is ignored in this stub, which checks only the distance to the nearest city; the real
     * SDK searches for a panorama within that radius.
     */
    public void showStreetView(final Context context, GeoPoint point, int radius, final StreetViewListener listener,
            final float yaw, final float pitch) {
        double lat = point.getLatitudeE6() / 1E6, lng = point.getLongitudeE6() / 1E6;
        final StandInData.City city = StandInData.nearestCity(lat, lng);
        if (StandInData.distance(lat, lng, city.lat, city.lng) > COVERAGE) {
            handler.post(listener::onDataError);
            return;
        }
        handler.post(() -> {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.rgb(120, 144, 156));
            view.setTextColor(Color.WHITE);
            view.setText(String.format("街景 %s (%.5f, %.5f) 朝向 %.0f° 俯仰 %.0f°", city.name, lat, lng, yaw, pitch));
            listener.onViewReturn(view);
            listener.onLoaded();
        });
    }
}
