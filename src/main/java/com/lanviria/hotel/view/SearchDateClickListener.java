/*
 * Confirm handler for the date dialog. With a check-in date chosen, it either warns that the
 * check-out date is missing or returns both dates. With no check-in date, a tap does nothing.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.View;

import com.lanviria.hotel.widget.ToastUtils;

final class SearchDateClickListener implements View.OnClickListener {

	final CalendarDialogActivity activity;

	SearchDateClickListener(CalendarDialogActivity a) {
		this.activity = a;
	}

	// 返回所选择日期
	@Override
	public final void onClick(View v) {
		// 离店日期不能为空
		if (!TextUtils.isEmpty(activity.beginDate)) {
			if (TextUtils.isEmpty(activity.endDate)) {
				// 600 is passed as the toast's display duration.
				ToastUtils.makeText(activity, "请选择离店日期",
						600).show();
			} else {
				activity.returnResult(activity.beginDate, activity.endDate);
			}
		}
	}
}
