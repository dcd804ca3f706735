/*
 * Moves HotelDetailActivity's check-out date by one day and reloads rooms. The offset given at
 * construction only picks the direction: 0 moves the date one day earlier, and any other value
 * moves it one day later. The date is kept on the activity as a "yyyy-MM-dd" string. Each click
 * parses it, shifts it by DateUtils.DAY_MILLIS, formats it back, then calls refreshDates and
 * loadRoomData.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.utility.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateShiftClickListener implements View.OnClickListener {

    final HotelDetailActivity activity;

    int dayOffset;

    public DateShiftClickListener(final HotelDetailActivity activityParam,
            final int dayOffsetParam) {
        this.activity = activityParam;
        this.dayOffset = dayOffsetParam;
    }

    @Override
    public final void onClick(final View view) {

        // Zero means shift back; the else branch is the same steps with the sign flipped.
        if (this.dayOffset == 0) {

            final Date dateOut = DateUtils
                    .parse(
                            this.activity.checkOutDate,
                            "yyyy-MM-dd");

            // An unparsable check-out string leaves the date unchanged and triggers no refresh or
            // reload.
            if (null != dateOut) {

                dateOut.setTime(dateOut.getTime()
                        - DateUtils.DAY_MILLIS);

                final SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd");
                this.activity.checkOutDate = dateFormat
                        .format(dateOut);

                this.activity.refreshDates();

                this.activity.loadRoomData(true, false);

            }

        } else {

            final Date dateOut = DateUtils
                    .parse(
                            this.activity.checkOutDate,
                            "yyyy-MM-dd");

            if (null != dateOut) {

                // Same parse, shift and format as above, adding the day instead of subtracting it.
                dateOut.setTime(dateOut.getTime()
                        + DateUtils.DAY_MILLIS);

                final SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd");
                this.activity.checkOutDate = dateFormat
                        .format(dateOut);

                this.activity.refreshDates();

                this.activity.loadRoomData(true, false);

            }

        }

    }

}
