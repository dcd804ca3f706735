/*
 * Runs a keyword place search bounded to the last chosen city and turns the hits into a
 * SearchAdBean for the result list. The city comes from the "lastCity" preference, falling back to
 * the activity's lastCity field. Only the first page, with up to 20 hits, is requested.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.http.HttpManager;
import com.lanviria.hotel.model.MapAdWord;
import com.lanviria.hotel.model.SearchAdBean;
import com.lanviria.hotel.task.BaseTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

final class MapSearchTask extends BaseTask {

	final AdwordsActivity activity;

	String keyword;

	public MapSearchTask(AdwordsActivity activity, Context context,
			String keyword) {
		super(context);
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	protected final Object doInBackground() {
		SearchAdBean result = null;

		String lastCity = activity.getSharedPreferences("lastCity", 0)
				.getString("lastCity", activity.lastCity);

		StringBuilder url = new StringBuilder(
				AppConfig.url(AppConfig.placeSearchUrl));
		url.append("?keyword=").append(URLEncoder.encode(keyword));
		url.append("&boundary=").append(
				URLEncoder.encode("region(" + lastCity + ",1)"));
		url.append("&key=").append(
				URLEncoder.encode("YOUR_QQ_MAP_KEY"));
		url.append("&page_index=1").append("&page_size=20");
		try {
			String json = HttpManager.getInstance()
					.get(url.toString(), (ArrayList) null).readString();
			// An empty body, a non-zero status or no data leaves the result null.
			if (json.length() > 0) {
				MapAdWord word = JSON.parseObject(json, MapAdWord.class);
				if (word.status == 0 && word.data != null
						&& word.data.size() != 0) {
					result = new SearchAdBean();
					List<SearchAdBean.Items> lst = new ArrayList<SearchAdBean.Items>();
					int i = 0;
					for (; i < word.data.size(); i++) {
						MapAdWord.Data data = word.data.get(i);
						SearchAdBean.Items items = new SearchAdBean.Items();
						items.sitename = data.title;
						if (data.category != null && data.category.contains(":")) {
							// Keeps the text after the first colon, so a category "hotel:budget"
							// gives the tag "budget".
							items.tag = data.category.split(":")[1];
						}

						// Stored as "lat,lng" text, for example "30.2,120.1".
						items.location = data.location.lat + ","
								+ data.location.lng;
						lst.add(i, items);
					}
					result.result = lst;
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is reported to the activity as message 3, and the task still returns
			// whatever result was built.
			Message msg = Message.obtain();
			msg.what = 3;
			activity.handler.sendMessage(msg);
		}
		return result;
	}

}
