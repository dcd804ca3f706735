package com.lanviria.hotel.map;

/**
 * Defines the touch mode of the map
 * 
 */
enum TouchMode {
    /**
     * PAN is set on every first-finger down, and ZOOM once a second finger touches.
     */
    PAN,
    ZOOM;
}
