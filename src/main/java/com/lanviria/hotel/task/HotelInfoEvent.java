/*
 * Carries one hotel-info result; on failure hotelInfo is null, with message or exception.
 */
package com.lanviria.hotel.task;

import com.lanviria.hotel.protocol.model.HotelDetailResult;

public final class HotelInfoEvent {

	public String hid;
	public HotelDetailResult.HotelInfo hotelInfo;
	public Exception exception;
	public String message;
}
