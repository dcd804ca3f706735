/*
 * Carries the tapped room from RoomAdapter to any EventBus subscriber; the room is fixed when the
 * event is created.
 */
package com.lanviria.hotel.view.adapter;

import com.lanviria.hotel.protocol.model.HotelDetailResult.Room;

/**
 * Posted when the book button of a room row is tapped; the hotel detail hands the room on to booking.
 */
public final class RoomSelectEvent {

    public final Room room;

    public RoomSelectEvent(Room room) {
        this.room = room;
    }
}
