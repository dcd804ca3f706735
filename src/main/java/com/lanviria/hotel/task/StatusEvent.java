package com.lanviria.hotel.task;

/**
 * Room status of a hotel: 1 fetching the latest, 2 fetched, 3 failed.
 */
public final class StatusEvent {

	public int status;
	public String hid;
}
