/*
 * Background task that asks ServiceApi.initSearch for the activity's current city, parses the JSON
 * reply into an AdwordsBean with fastjson, and hands back only its result field as the task
 * output.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.model.AdwordsBean;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

final class AdwordsLoadTask extends BaseTask {
	final AdwordsActivity activity;

	public AdwordsLoadTask(AdwordsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground() {
		String adwords = ServiceApi.initSearch(activity.currentCity);
		AdwordsBean words = JSON.parseObject(adwords, AdwordsBean.class);
		return words.result;
	}

}
