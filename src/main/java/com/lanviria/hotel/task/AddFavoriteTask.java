/*
 * Runs ServiceApi.addFavorite for one hotel off the main thread; the name argument goes to
 * BaseTask's message constructor, which turns on the progress dialog.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.protocol.ServiceApi;

public final class AddFavoriteTask extends BaseTask {
	Hotel hotel;
	
	/**
	 * Calls addFavorite with the hotel's hid. hotel must not be null.
	 */
	@Override
	protected final Object doInBackground() {
		return ServiceApi.addFavorite(hotel.getHid());
	}

	public AddFavoriteTask(Context context, String name, Hotel hotel) {
		super(context, name);
		this.hotel = hotel;
	}

}
