/*
 * Click listener that closes the city list screen by calling the activity's finishSelf when
 * tapped.
 */
package com.lanviria.hotel.view;

import android.view.View;

// 关闭城市列表按钮。
final class ActionClickListener implements View.OnClickListener {

	final CityListActivity activity;

	ActionClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finishSelf();
	}
}
