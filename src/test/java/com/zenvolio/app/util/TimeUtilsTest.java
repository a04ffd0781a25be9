/*
 * Exercises the date helpers in TimeUtils, using fixed calendar days and offsets from the current
 * time.
 */
package com.zenvolio.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class TimeUtilsTest {

    /**
     * Calendar months are zero-based, hence month - 1. Clearing first zeroes the seconds and
     * milliseconds. Noon keeps the instant away from midnight, so a one-hour clock shift cannot
     * move it to another day.
     */
    private static long at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void daysOfTwoCountsDaysAcrossNewYear() {
        assertEquals(1, TimeUtils.daysOfTwo(at(2023, 12, 31), at(2024, 1, 1)));
        // Swapping the arguments gives the same count, so the result does not depend on their
        // order.
        assertEquals(1, TimeUtils.daysOfTwo(at(2024, 1, 1), at(2023, 12, 31)));
        assertEquals(1, TimeUtils.daysOfTwo(at(2020, 12, 31), at(2021, 1, 1)));
        // 2020 is a leap year, so 2020-01-01 to 2024-01-01 is 366 + 3 × 365 = 1461 days.
        assertEquals(366 + 365 * 3, TimeUtils.daysOfTwo(at(2020, 1, 1), at(2024, 1, 1)));
        assertEquals(9, TimeUtils.daysOfTwo(at(2024, 3, 10), at(2024, 3, 1)));
    }

    @Test
    public void betweenDaysNamesRecentDays() {
        long now = System.currentTimeMillis();
        assertEquals("今天", TimeUtils.getBetweenDays(now));
        assertEquals("昨天", TimeUtils.getBetweenDays(now - TimeUtils.MILLIS_IN_DAY));
        assertEquals("前天", TimeUtils.getBetweenDays(now - 2 * TimeUtils.MILLIS_IN_DAY));
    }

    @Test
    public void sameDayAndFormats() {
        assertEquals(true, TimeUtils.isSameDay(at(2024, 2, 29), at(2024, 2, 29) + 3600_000));
        assertEquals(false, TimeUtils.isSameDay(at(2024, 2, 29), at(2024, 3, 1)));
        assertEquals("2024-02-29 12:00", TimeUtils.formatTime(at(2024, 2, 29)));
        // An unparseable string is expected to yield 0 rather than throw.
        assertEquals(0, TimeUtils.formatDate("not a date"));
        assertEquals(3, TimeUtils.getMonthorWeek(at(2024, 3, 1), 1));
        assertEquals(0, TimeUtils.getMonthorWeek(at(2024, 3, 1), 7));
    }
}
