/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.lanviria.hotel.view;

public interface HotelSearchListener {
}
