package com.lanviria.hotel.task;

import com.lanviria.hotel.protocol.model.HotelDetailResult;

/**
 * On failure, roomGroup is null and message or exception explains why. checkIn and checkOut are the
 * dates the rooms were asked for.
 */
public final class RoomGroupEvent {

	public String hid;
	public String checkIn;
	public String checkOut;
	public HotelDetailResult.RoomGroup roomGroup;
	public Exception exception;
	public String message;
}
