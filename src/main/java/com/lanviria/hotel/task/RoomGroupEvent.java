package com.lanviria.hotel.task;

import com.lanviria.hotel.protocol.model.HotelDetailResult;

/**
 * On failure, roomGroup is null and message or exception explains why. The ids identify which
 * room.
 */
public final class RoomGroupEvent {

	public String hid;
	public String roomGroupId;
	public String roomId;
	public HotelDetailResult.RoomGroup roomGroup;
	public Exception exception;
	public String message;
}
