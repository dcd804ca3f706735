/*
 * Handles network messages for the city list. Code 104 reloads the cities and cancels the poll
 * timer. Code 105 shows the error panel with a retry button and hides the spinner.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

// 网络不能链接消息处理handler
final class CityListMessageHandler extends Handler {

	final CityListActivity activity;

	CityListMessageHandler(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 104:
			this.activity.loadCities();
			this.activity.timer.cancel();
			break;
		case 105:
			LinearLayout layout = (LinearLayout) activity.findViewById(R.id.error_fresh_ll);
			layout.setVisibility(View.VISIBLE);
			activity.progressView.findViewById(R.id.city_progress).setVisibility(View.INVISIBLE);
			Button btn = (Button) layout.findViewById(R.id.error_fresh_btn);
			// A new retry listener is set each time 105 arrives, replacing the previous one.
			btn.setOnClickListener(new ErrorRetryClickListener(this, layout));
			break;
		default:
			// Any other message code is ignored.
			break;
		}
	}
}
