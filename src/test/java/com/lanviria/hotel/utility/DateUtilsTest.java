/*
 * Checks DateUtils date steps across month and year ends, night counts by calendar day, and the
 * pay countdown's text formats, including its empty cases.
 */
package com.lanviria.hotel.utility;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void stayLengthAndNextDayCrossMonthAndYear() {
        // 2026 is not a leap year, so the day after 28 February is 1 March.
        assertEquals("2026-03-01", DateUtils.nextDay("2026-02-28"));
        assertEquals("2027-01-01", DateUtils.nextDay("2026-12-31"));
        // check-in counts by calendar day, whatever the time of day
        assertEquals(1, DateUtils.daysBetween(DateUtils.parse("2026-12-31 23:50:00"), DateUtils.parse("2027-01-01", "yyyy-MM-dd")));
        // 27 February to 2 March in a non-leap year is 28 February, 1 March and 2 March, which
        // makes 3 nights.
        assertEquals(3, DateUtils.daysBetween(DateUtils.parse("2026-02-27", "yyyy-MM-dd"), DateUtils.parse("2026-03-02", "yyyy-MM-dd")));
    }

    @Test
    public void payCountdownRunsOutAtTheDeadline() {
        Date now = DateUtils.parse("2026-05-01 10:00:00");
        // Under an hour the text is mm:ss (9 min 59 s gives "09:59"). At an hour or more it is
        // h:mm:ss (1 h 0 min 5 s gives "1:00:05").
        assertEquals("09:59", DateUtils.getRemainingTime(now, DateUtils.parse("2026-05-01 10:09:59")));
        assertEquals("1:00:05", DateUtils.getRemainingTime(now, DateUtils.parse("2026-05-01 11:00:05")));
        // A deadline equal to now, or a missing one, gives empty text rather than "00:00".
        assertEquals("", DateUtils.getRemainingTime(now, now));
        assertEquals("", DateUtils.getRemainingTime(now, null));
    }
}
