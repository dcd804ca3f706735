/*
 * Declares an empty interface with no methods to implement.
 */
package com.lanviria.hotel.widget;

public interface Observer {
}
