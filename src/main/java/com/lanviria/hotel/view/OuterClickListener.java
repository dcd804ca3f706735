/*
 * Retry click handler, owned by a calendar load task, that asks the calendar activity to load its
 * data again.
 */
package com.lanviria.hotel.view;

import android.view.View;

// 数据加载出错后，点击重试。
final class OuterClickListener implements View.OnClickListener {
	final CalendarBizLoadTask owner;

	OuterClickListener(CalendarBizLoadTask outer) {
		this.owner = outer;
	}

	@Override
	public final void onClick(View v) {
		owner.calendarActivity.loadCalendarData();
	}

}
