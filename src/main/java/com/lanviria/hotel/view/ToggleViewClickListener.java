package com.lanviria.hotel.view;

import android.view.View;

final class ToggleViewClickListener implements View.OnClickListener {

	final SearchAdHandler host;

	ToggleViewClickListener(SearchAdHandler activity) {
		this.host = activity;
	}

	// 重新加载城市并切换显示状态。
	@Override
	public final void onClick(View v) {
		// Starts a city reload, then puts the result list in place of the cursor view.
		host.activity.loadCities();
		host.activity.searchResultList.setVisibility(View.VISIBLE);
		host.activity.cursorVisible.setVisibility(View.GONE);
	}
}
