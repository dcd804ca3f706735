/*
 * Background task that fetches the city list for cityName from ServiceApi and parses the JSON
 * reply with CityParser. A JSONException propagates out of doInBackground to BaseTask.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.protocol.parser.CityParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class CityTask extends BaseTask {
	String cityName;

	@Override
	protected final Object doInBackground() throws JSONException {
		String userForCity = ServiceApi.getCityList(cityName);
		JSONObject jsonObj = new JSONObject(userForCity);
		CityParser parser = new CityParser();
		return parser.parse(jsonObj);
	}

	public CityTask(Context context, String cityName) {
		super(context);
		this.cityName = cityName;
	}

}
