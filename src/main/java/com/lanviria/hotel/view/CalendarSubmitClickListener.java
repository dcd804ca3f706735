/*
 * Submit handler for the calendar. With no begin date it does nothing, and with a begin date but
 * no end date it shows a toast. With both dates it passes fromType and the two dates to
 * applyResult.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.View;

import com.lanviria.hotel.widget.ToastUtils;

final class CalendarSubmitClickListener implements View.OnClickListener {
    final CalendarActivity calendarActivity;

    CalendarSubmitClickListener(CalendarActivity calendarActivity) {
        this.calendarActivity = calendarActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(calendarActivity.beginDate)) {
            if (TextUtils.isEmpty(calendarActivity.endDate)) {
                ToastUtils.makeText(calendarActivity, "请选择离店日期", 600).show();
            }
            else {
                calendarActivity.applyResult(calendarActivity.fromType, calendarActivity.beginDate, calendarActivity.endDate);
            }
        }
    }
}
