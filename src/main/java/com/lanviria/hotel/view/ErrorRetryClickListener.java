/*
 * Retry button handler for the city list error panel. It hides the panel, shows the spinner again
 * and reloads the cities.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.widget.LinearLayout;

// 重试内容
final class ErrorRetryClickListener implements View.OnClickListener {

	final CityListMessageHandler parent;
	final LinearLayout layout;

	ErrorRetryClickListener(CityListMessageHandler owner, LinearLayout layout) {
		this.parent = owner;
		this.layout = layout;
	}

	// 重新执行加载城市列表的操作
	@Override
	public final void onClick(View v) {
		layout.setVisibility(View.GONE);
		this.parent.activity.progressView.findViewById(R.id.city_progress)
				.setVisibility(View.VISIBLE);
		// The spinner becomes visible before loadCities starts, so progress shows while it runs.
		this.parent.activity.loadCities();
	}
}
