/*
 * Fetches home page data for a position held since construction; a missing position does not skip
 * the request.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 获取首页数据异步任务
 * 
 */
public final class HomepageTask extends BaseTask {

	@Override
	protected final Object doInBackground() {
		// Both coordinates fall back together, so a null location is sent as the pair (0.0, 0.0).
		double latitude = location != null ? location.getLatitude() : 0.0;
		double longitude = location != null ? location.getLongitude() : 0.0;
		return ServiceApi.getHomepage(latitude, longitude);
	}

	public HomepageTask(Context context, InnLocation location) {

		super(context);
		this.location = location;
	}

	InnLocation location;
}
