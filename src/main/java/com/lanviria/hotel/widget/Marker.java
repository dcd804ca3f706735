/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.lanviria.hotel.widget;

public interface Marker {
}
