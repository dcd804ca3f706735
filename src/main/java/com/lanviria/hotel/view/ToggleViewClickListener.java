package com.lanviria.hotel.view;

import android.view.View;

final class ToggleViewClickListener implements View.OnClickListener {

	final SearchAdHandler host;

	ToggleViewClickListener(SearchAdHandler activity) {
		this.host = activity;
	}

	// 重新加载并切换显示状态。
	@Override
	public final void onClick(View v) {
		// Starts a reload, then puts the result list in place of the retry view.
		host.activity.loadAds();
		host.activity.resultList.setVisibility(View.VISIBLE);
		host.activity.retryView.setVisibility(View.GONE);
	}
}
