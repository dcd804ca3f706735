/*
 * Event object that tells subscribers which hotel's web data changed.
 */
package com.lanviria.hotel.webhacker;

/**
 * Posted on the EventBus when a hotel's web data changed; names the hotel.
 */
public final class WebEvent {
    public String hotelKey;
}
