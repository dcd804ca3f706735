/*
 * List adapter over the rows of a SearchAdBean: count and items come straight from its result
 * list, and item ids are positions. Each call to getView inflates a new row instead of reusing
 * convertView. It fills in the site name and tag, and hides the tag view when the tag is empty.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.model.SearchAdBean;

public final class SearchResultAdapter extends BaseAdapter {

	final AdwordsActivity activity;

	SearchAdBean adBean;

	public SearchResultAdapter(AdwordsActivity activity, SearchAdBean bean) {
		super();
		this.activity = activity;
		adBean = bean;
	}

	public final int getCount() {
		// Assumes the bean's result list is not null.
		return adBean.result.size();
	}

	public final Object getItem(int position) {
		return adBean.result.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		convertView = activity.getLayoutInflater().inflate(
				R.layout.adwords_search_item, null);
		TextView mainText = (TextView) convertView.findViewById(R.id.mainText);
		TextView tagsText = (TextView) convertView.findViewById(R.id.tags_text);
		if (adBean.result.size() >= position) {
			mainText.setText(adBean.result.get(position).sitename);
			tagsText.setText(adBean.result.get(position).tag);
		}

		if (TextUtils.isEmpty(adBean.result.get(position).tag)) {
			tagsText.setVisibility(View.GONE);
		}

		return convertView;
	}

}
