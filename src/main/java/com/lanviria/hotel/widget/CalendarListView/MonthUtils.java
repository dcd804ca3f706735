package com.lanviria.hotel.widget.CalendarListView;

import java.util.Calendar;

public final class MonthUtils {

    /**
     * Returns the number of days in a month, based on number of the month and
     * year
     * 
     * @params month [0-11]
     */
    public static int daysInMonth(int month, int year) {
        // Month is a 0-based Calendar constant; anything outside 0 to 11 throws. February has 29
        // days in any year divisible by 4, otherwise 28.
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                return (year % 4 == 0) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }

}
