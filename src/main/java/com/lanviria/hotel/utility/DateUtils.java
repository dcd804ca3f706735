/*
 * Converts between date text and Date with a new SimpleDateFormat on every call, because that
 * class is not thread-safe. It uses the device's default time zone and locale. Day arithmetic goes
 * through Calendar, so month and year ends roll over correctly.
 */
package com.lanviria.hotel.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Date arithmetic and formatting for check-in/check-out dates and countdowns. */
public final class DateUtils {

    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Indexed by Calendar.DAY_OF_WEEK (1 = Sunday). */
    public static final String[] WEEK_DAYS = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtils() {
    }

    /** A time of the form "yyyy-MM-dd HH:mm:ss"; null when it doesn't parse. */
    public static Date parse(String text) {
        return parse(text, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // Parsing starts at the beginning of the text, so characters after a full match are
            // ignored rather than failing.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String todayString(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String tomorrowString(String pattern) {
        return new SimpleDateFormat(pattern).format(addDays(new Date(), 1));
    }

    /** The day after a "yyyy-MM-dd" date, in the same form; the text itself when it doesn't parse. */
    public static String nextDay(String day) {
        Date date = parse(day, "yyyy-MM-dd");
        // Calendar.add carries into the next month, so the 31st of a 31-day month becomes the 1st
        // of the next.
        return date == null ? day : new SimpleDateFormat("yyyy-MM-dd").format(addDays(date, 1));
    }

    /** Calendar days from start to end (negative when end comes first), whatever their times of day. */
    public static int daysBetween(Date start, Date end) {
        // Both ends are moved to midnight first, so 23:00 on one day to 01:00 two days later
        // counts as 2.
        Calendar a = startOfDay(start);
        Calendar b = startOfDay(end);
        long diff = b.getTimeInMillis() - a.getTimeInMillis();
        // Rounding, not truncation, absorbs daylight-saving days of 23 or 25 hours. A 23-hour day
        // would otherwise give 0.96 and truncate to 0.
        return (int) Math.round(diff / (double) DAY_MILLIS);
    }

    /** Time left from now until end as "mm:ss" (or "h:mm:ss"), "" when end is missing or past. */
    public static String getRemainingTime(Date now, Date end) {
        // An end equal to now counts as past and gives "".
        if (end == null || !end.after(now)) {
            return "";
        }
        // Leftover milliseconds are dropped. Example: 3725 s gives h=1, m=2, s=5, so "1:02:05";
        // 125 s gives "02:05".
        long seconds = (end.getTime() - now.getTime()) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    private static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
