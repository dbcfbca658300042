/*
 * Tests DateTimeUtils parsing, formatting and date arithmetic in the "yyyy-MM-dd HH:mm:ss" form.
 * It also covers the start and end bounds of a day or a month, day counts per month, and which
 * inputs give null and which throw. Ends of days and months are exclusive: each is the start of
 * the next day or month.
 */
package io.gitee.kingdonwang.tool.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;

import org.junit.jupiter.api.Test;

class DateTimeUtilsTest {

    @Test
    void parsesFormatsAndCalculates() {
        Date date = DateTimeUtils.parseDate("2020-01-30 08:09:10");
        assertEquals("2020-01-30 08:09:10", DateTimeUtils.format(date));
        assertEquals(date, DateTimeUtils.parseDate(date.getTime()));
        assertEquals("2020-01-30", DateTimeUtils.formatYearMonthDay(DateTimeUtils.parseYearMonthDay("2020-01-30")));
        assertEquals("30/01/2020", DateTimeUtils.format(DateTimeUtils.parseDate("20200130", "yyyyMMdd"), "dd/MM/yyyy"));
        // The expected value holds only if the month is added before the day. Jan 30 plus one
        // month is clamped to Feb 29 in leap 2020, one more day gives Mar 1, and the hour, minute
        // and second each go up by one.
        assertEquals("2020-03-01 09:10:11", DateTimeUtils.format(DateTimeUtils.calculate(date, 0, 1, 1, 1, 1, 1)));
        assertEquals("2019-01-30 08:09:10", DateTimeUtils.format(DateTimeUtils.calculate(date, -1, 0, 0, 0, 0, 0)));
    }

    @Test
    void givesDayAndMonthBoundsAndCounts() {
        assertEquals("2020-02-28 00:00:00", DateTimeUtils.format(DateTimeUtils.getDayStartTime(2020, 2, 28)));
        // The end of Feb 28 is midnight on Feb 29, so the end bound is the next day's start and is
        // not inside the day.
        assertEquals("2020-02-29 00:00:00", DateTimeUtils.format(DateTimeUtils.getDayEndTime("2020-02-28")));
        // The string form and the int form of the same day agree on that shared boundary.
        assertEquals(DateTimeUtils.getDayStartTime("2020-02-29"), DateTimeUtils.getDayEndTime(2020, 2, 28));
        assertEquals("2020-12-01 00:00:00", DateTimeUtils.format(DateTimeUtils.getMonthStartTime("2020-12")));
        // The end of December rolls over into January of the next year.
        assertEquals("2021-01-01 00:00:00", DateTimeUtils.format(DateTimeUtils.getMonthEndTime(2020, 12)));
        // 2020 is a leap year, so February has 29 days, while 2021 gives 28.
        assertEquals(29, DateTimeUtils.getMonthDayCount("2020-02"));
        assertEquals(28, DateTimeUtils.getMonthDayCount(2021, 2));
        assertEquals(2020, DateTimeUtils.parseYear("2020-05"));
        assertEquals(5, DateTimeUtils.parseMonth("2020-05"));
        assertEquals("2020-05", DateTimeUtils.format(2020, 5));
    }

    @Test
    void rejectsBadFormatsAndImpossibleDays() {
        // Text that does not parse, and a null pattern, give null instead of throwing.
        assertNull(DateTimeUtils.parseDate("not a date"));
        assertNull(DateTimeUtils.format(new Date(), null));
        // Month strings need two digits, so "2020-5" is refused and not read as May.
        assertThrows(RuntimeException.class, () -> DateTimeUtils.parseYear("2020-5"));
        assertThrows(RuntimeException.class, () -> DateTimeUtils.getMonthStartTime("2020-13"));
        assertThrows(RuntimeException.class, () -> DateTimeUtils.getDayStartTime("2020/01/01"));
        // Days that do not exist, such as Feb 30, Apr 31 or day 0, throw instead of rolling over
        // into a nearby day.
        assertThrows(RuntimeException.class, () -> DateTimeUtils.getDayStartTime("2021-02-30"));
        assertThrows(RuntimeException.class, () -> DateTimeUtils.getDayEndTime(2021, 4, 31));
        assertThrows(RuntimeException.class, () -> DateTimeUtils.getDayStartTime(2021, 1, 0));
        assertThrows(RuntimeException.class, () -> DateTimeUtils.getMonthDayCount(-1, 1));
        assertThrows(RuntimeException.class, () -> DateTimeUtils.format(2020, 0));
    }
}
