/*
 * Callback from LocationManager, called on the main thread with the geocoded fix.
 */
package com.lanviria.hotel.location;

/** Told of each new location fix (with its city and address when they could be found). */
public interface LocationListener {

    void onLocationChanged(InnLocation location);
}
