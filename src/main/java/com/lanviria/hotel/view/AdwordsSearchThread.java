/*
 * Fetches autocomplete suggestions for a keyword on a background thread and passes them to the
 * activity's handler. The city and start time come from the activity, and the JSON reply is parsed
 * into a SearchAdBean whose items are each tagged with source "autocomplete". A non-empty result
 * is sent as what 1. An empty one falls back to activity.startSearchTask with the same Message,
 * and any exception sends what 3.
 */
package com.lanviria.hotel.view;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.model.SearchAdBean;
import com.lanviria.hotel.model.SearchAdBean.Items;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.utility.Logger;

import java.util.Iterator;

final class AdwordsSearchThread extends Thread {
	final AdwordsActivity activity;
	final String keyword;
	final Message message;

	AdwordsSearchThread(AdwordsActivity activity, String keyword,
			Message message) {
		super();
		this.activity = activity;
		this.keyword = keyword;
		this.message = message;
	}

	public final void run() {
		super.run();
		try {
			SearchAdBean result = JSON.parseObject(ServiceApi.autocomplete(
					this.activity.cityLocation.getCity(), keyword,
					Long.toString(activity.startTime)), SearchAdBean.class);
			if (result.result.size() > 0 && !result.result.isEmpty()) {
				Iterator<Items> itemIterator = result.result.iterator();
				while (itemIterator.hasNext()) {
					Items item = itemIterator.next();
					item.source = "autocomplete";
				}

				this.message.obj = result;
				this.message.what = 1;
				// The message is not sent if the search box was cleared while the request ran, so
				// suggestions for a removed keyword never reach the handler.
				if (!TextUtils.isEmpty(activity.searchEdit.getText())) {
					activity.handler.sendMessage(message);
				}
			} else {
				activity.startSearchTask(keyword, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("getAdwordsList", "--->>>Adwords" + e);
			message.what = 3;
			activity.handler.sendMessage(message);
		}
	}
}
