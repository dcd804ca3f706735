/*
 * Background task that fetches ad info for the activity's city and parses the JSON into an ad
 * bean. It returns null when there is no city or when the request fails.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.model.AdwordsBizBean;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

final class SingleBizLoadTask extends BaseTask {
	final CalendarSingleActivity activity;

	public SingleBizLoadTask(CalendarSingleActivity calendarSingleActivity,
			Context context) {
		super(context);
		this.activity = calendarSingleActivity;
	}

	@Override
	protected final Object doInBackground() {
		City city = activity.city;
		AdwordsBizBean bizBean = null;
		try {
			if (city != null) {
				String bizType = null;
				if (activity.searchOption != null) {
					// The official scene maps to biz and every other scene maps to viewp. With no
					// search options, bizType stays null.
					bizType = activity.searchOption.scene.equals("official") ? "biz" : "viewp";
				}
				String result = ServiceApi.getBizInfo(activity.city.cityName, bizType);
				bizBean = JSON.parseObject(result, AdwordsBizBean.class);
			}
		} catch (Exception e) {
			// Any exception shows the error view with a retry that reloads the ads, and bizBean
			// stays null.
			activity.netContainer.showError(e.toString(), new RetryClickListener(this));
		}
		return bizBean;
	}
}
