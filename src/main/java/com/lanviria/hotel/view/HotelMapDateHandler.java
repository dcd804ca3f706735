/*
 * Redraws the check-in/check-out panel of the hotel map fragment from a SearchOption. Missing
 * dates are first replaced with today and tomorrow. It then fills the weekday, month and day texts
 * for both dates and the night count. The night count also decides which minus and plus controls
 * are enabled and which DateChangeClickListeners the touch view gets.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.utility.StringUtils;

import java.util.Calendar;
import java.util.Date;

final class HotelMapDateHandler extends Handler
{
    final HotelMapFragment fragment;

    HotelMapDateHandler(HotelMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Only MSG_REFRESH_HOTELS is handled, and msg.obj must then be a SearchOption.
     */
    public final void handleMessage(Message msg)  {
        super.handleMessage(msg);
        if (msg.what == fragment.MSG_REFRESH_HOTELS) {
            HotelSearchActivity.SearchOption option = (HotelSearchActivity.SearchOption) msg.obj;
            if (TextUtils.isEmpty(option.in) ||
                    TextUtils.isEmpty(option.out)) {
                // Both dates are replaced if either one is empty, so a missing check-out also
                // resets check-in. The option is changed in place, so the sender's object holds
                // the defaults as well.
                option.in = DateUtils.todayString("yyyy-MM-dd");
                option.out = DateUtils.tomorrowString("yyyy-MM-dd");
            }
            Calendar calendar = Calendar.getInstance();
            Date inTime = DateUtils.parse(option.in, "yyyy-MM-dd");
            calendar.setTime(inTime);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is used directly as the index,
            // so WEEK_DAYS needs at least eight entries with slot 0 unused.
            this.fragment.inDateText.setText(DateUtils.WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK)]);
            // Calendar.MONTH is zero-based, hence the +1; January is 0 and shows as 1.
            this.fragment.inDateMonthText.setText(StringUtils.concat(Integer.valueOf(calendar.get(Calendar.MONTH) + 1), "月"));
            this.fragment.inDateDayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            Date outTime = DateUtils.parse(option.out, "yyyy-MM-dd");
            calendar.setTime(outTime);
            this.fragment.outDateText.setText(StringUtils.concat(DateUtils.WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK)]));
            this.fragment.outDateMonthText.setText(StringUtils.concat(Integer.valueOf(calendar.get(Calendar.MONTH) + 1), "月"));
            this.fragment.outDateDayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            int days = DateUtils.daysBetween(inTime, outTime);
            this.fragment.daysText.setText(StringUtils.concat("住 ", days + " 晚"));
            // At one night the decrease control is disabled and only the forward listener
            // (direction 1) is wired. At 90 nights only the backward listener (direction 0) is
            // wired. Any other count enables both. The listener moves only the check-out date, so
            // backward shortens the stay.
            if (days == 1) {
                this.fragment.decDaysView.setEnabled(false);
                this.fragment.addDaysView.setEnabled(true);
                this.fragment.daysTouchView.setClickListeners(null, new DateChangeClickListener(fragment, 1));
            } else if (days == 90) {
                this.fragment.decDaysView.setEnabled(true);
                this.fragment.addDaysView.setEnabled(false);
                this.fragment.daysTouchView.setClickListeners(new DateChangeClickListener(fragment, 0), null);
            } else {
                this.fragment.decDaysView.setEnabled(true);
                this.fragment.addDaysView.setEnabled(true);
                this.fragment.daysTouchView.setClickListeners(new DateChangeClickListener(fragment, 0), new DateChangeClickListener(fragment, 1));
            }
        }
    }
}
