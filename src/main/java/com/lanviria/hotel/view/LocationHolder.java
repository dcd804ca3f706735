/*
 * Pairs a location with an integer type tag through public mutable fields; it has no logic.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.location.InnLocation;

public final class LocationHolder {
    public int type;
    public InnLocation location;
}
