/*
 * Drives the app's location manager with a simulated GPS fix. It checks that a registered listener
 * is told once, with the city resolved from the saved city table (the fix lies by Beijing, not
 * Shanghai). It also checks that the manager then reports the fix as its location. The listener is
 * added and requestLocation called before the fix is injected. Delivery is then awaited by idling
 * the main looper.
 */
package com.lanviria.hotel.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;

import com.lanviria.hotel.data.CityDbUtils;
import com.lanviria.hotel.model.City;

import com.lanviria.hotel.view.HotelApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    private static City city(String name, String lat, String lng) {
        City c = new City();
        c.cityName = name;
        c.latitude = lat;
        c.longitude = lng;
        return c;
    }

    @Test
    public void theAppsLocationManagerHandsListenersTheFixWithItsCity() throws Exception {
        HotelApp app = (HotelApp) RuntimeEnvironment.getApplication();
        // The Robolectric shadow of the system LocationManager lets the test enable GPS and inject
        // fixes without a device.
        android.location.LocationManager system = app.getSystemService(android.location.LocationManager.class);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // no geocoder answers here: the city comes from the city table
        CityDbUtils.saveCities(app, Arrays.asList(city("北京", "39.9087", "116.3975"), city("上海", "31.2304", "121.4737")));

        final List<InnLocation> told = new ArrayList<InnLocation>();
        // The listener only collects what it is handed, so told records every delivery, including
        // any duplicate.
        app.locationManager.addListener(new LocationListener() {
            @Override
            public void onLocationChanged(InnLocation location) {
                told.add(location);
            }
        });
        app.locationManager.requestLocation();
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9147);
        fix.setLongitude(116.411);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(fix);
        // Waits at most 200 rounds of 10 ms, about two seconds. Each round idles the main looper
        // so that posted callbacks run, and the loop stops as soon as the listener has been told.
        for (int i = 0; i < 200 && told.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        // Exactly one call for one fix. getLocation then holds the fix's raw latitude, compared
        // within 1e-9.
        assertEquals(1, told.size());
        assertEquals("北京", told.get(0).getCity());
        assertEquals(39.9147, app.locationManager.getLocation().getLatitude(), 1e-9);
    }
}
