/*
 * Completes the choice of a search result once its location lookup returns. It settles the city
 * name on the chosen InnLocation, puts that location into the result Intent as "inLocation" and
 * reports RESULT_OK. It then saves the site to history and sends feedback, and finally either
 * opens the hotel search or closes the activity. The fields carry the clicked item's details from
 * AdwordsResultClickListener into this later callback.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.AdwordsFeedBack;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.utility.Logger;

final class LocationCallback implements TaskCallback {
	final AdwordsResultClickListener owner;
	final InnLocation location;
	final Intent intent;
	final String siteName;
	final AdwordsFeedBack feedBack;
	final String source;
	final String siteLocation;
	final int index;

	LocationCallback(AdwordsResultClickListener resultClickListener,
			final InnLocation location, Intent intent, String siteName,
			AdwordsFeedBack feedBack, String source, String siteLocation,
			int index) {
		owner = resultClickListener;
		this.location = location;
		this.intent = intent;
		this.siteName = siteName;
		this.feedBack = feedBack;
		this.source = source;
		this.siteLocation = siteLocation;
		this.index = index;
	}

	public final void onTaskResult(Object data, BaseTask task, Exception error) {
		String qqCity;
		final InnLocation result = (InnLocation) data;
		if (result != null && result.getCity() != null) {
			// 在去除市字
			String city = result.getCity();
			if (city.contains("市")) {
				// Drops the last character, so "杭州市" becomes "杭州".
				city = city.substring(0, city.length() - 1);
			}
			// 将搜索后得到的city与保存的默认city比较
			if (owner.activity.currentCity.equals(city)) {
				qqCity = owner.activity.currentCity;
			} else {
				qqCity = city;
			}
			location.setCity(qqCity);
			Logger.debug("city", "city:" + owner.activity.currentCity + "qqCity:" + qqCity);
		} else if (!TextUtils.isEmpty(owner.activity.currentCity))
			location.setCity(owner.activity.currentCity);
		intent.putExtra("inLocation", location);
		owner.activity.setResult(Activity.RESULT_OK, intent);
		AdwordsActivity.saveHistory(siteName, location);
		owner.activity.sendFeedback(feedBack, location, source,
				siteName, siteLocation, index);

		// Without a search option the activity just closes, leaving the result set above for the
		// caller.
		if (owner.activity.searchOption != null && location != null) {
			location.setType(3);
			HotelSearchActivity.launchWithLocation(owner.activity,
					owner.activity.searchOption, location);
		} else {
			owner.activity.finishSelf();
		}
	}

}
