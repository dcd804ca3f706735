/*
 * Callback that MonthView calls with a tapped day that is today or later.
 */
package com.lanviria.hotel.widget.CalendarListView;

/**
 * Told which day of a MonthView was tapped.
 */
public interface OnDayClickListener {
    void onDayClick(SimpleMonthAdapter.CalendarDay calendarDay);
}
