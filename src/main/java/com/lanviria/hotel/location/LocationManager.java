/*
 * Wraps the system location service. requestLocation registers this object with every enabled
 * provider, and the first fix that arrives ends the request and unregisters it from all of them. A
 * background thread then reverse-geocodes that fix, and the result is stored and handed to the
 * listeners on the main thread. Before any fix arrives, getLocation falls back to the newest
 * last-known position among the enabled providers, with coordinates only. Each further fix needs a
 * new requestLocation call.
 */
package com.lanviria.hotel.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.lanviria.hotel.utility.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's position, from Android's location service: a request asks every enabled provider for
 * one fix, which is reverse-geocoded and then handed to the listeners.
 */
public class LocationManager implements android.location.LocationListener {

    private final android.location.LocationManager system;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified without
     * breaking the notification loop.
     */
    private final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
    /**
     * Written only on the main thread, either by getLocation or by the posted geocode result.
     */
    private InnLocation location;
    /** Whether a request waits for its fix (every provider may answer it, the first answer counts). */
    private boolean requesting;

    public LocationManager(Context context) {
        system = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The last fix, or the system's last known position before the first one; null when there is none. */
    public InnLocation getLocation() {
        // Once filled from the last-known position, this value is kept until a real fix replaces
        // it; that early value has no city or address.
        if (location == null) {
            Location last = lastKnown();
            if (last != null) {
                location = new InnLocation();
                location.setLatitude(last.getLatitude());
                location.setLongitude(last.getLongitude());
            }
        }
        return location;
    }

    public void addListener(LocationListener listener) {
        // A listener that is already registered is ignored, so it is never told twice about one
        // fix.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /** Makes listener the only one told of the next fixes. */
    public void setListener(LocationListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public void start() {
        requestLocation();
    }

    public void requestLocation() {
        requesting = true;
        try {
            for (String provider : system.getProviders(true)) {
                // A minimum time and distance of zero ask for updates as soon as possible. Updates
                // are delivered on the main looper, where onLocationChanged runs. Without location
                // permission the request is only logged, and no fix will come.
                system.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Logger.error("location", "no location permission: " + e);
        }
    }

    private Location lastKnown() {
        Location best = null;
        try {
            for (String provider : system.getProviders(true)) {
                Location l = system.getLastKnownLocation(provider);
                // Keeps the most recent fix by time; for example, a fix stamped 1000 loses to one
                // stamped 2000.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            Logger.error("location", "no location permission: " + e);
        }
        return best;
    }

    @Override
    public void onLocationChanged(final Location fix) {
        // Every enabled provider was asked for the same request, so any later answers are ignored
        // here.
        if (!requesting) {
            return;
        }
        requesting = false;
        // Unregisters from all providers in one call, since this listener was registered with each
        // of them.
        system.removeUpdates(this);
        // Geocoding may block on the network, so it runs on its own thread rather than the main
        // one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final InnLocation found = GeoLocator.reverseGeocode(fix.getLatitude(), fix.getLongitude());
                // Switches back to the main thread, so the stored location and the listener calls
                // never race with readers there.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        location = found;
                        for (LocationListener listener : listeners) {
                            listener.onLocationChanged(found);
                        }
                    }
                });
            }
        }, "geocode").start();
    }
}
