package com.lanviria.hotel.task;

/**
 * HotelDetailTask always posts type 2, with message holding the hotel id.
 */
public final class StatusEvent {

	public int type;
	public String message;
}
