package io.gitee.kingdonwang.tool.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * date util
 *
 */
public class DateTimeUtils {
    private static final Logger log = LoggerFactory.getLogger(DateTimeUtils.class);


    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String YEAR_MONTH_DAY_PATTERN = "yyyy-MM-dd";
    public static final String YEAR_MONTH_PATTERN = "yyyy-MM";

    /**
     * parse date
     *
     * @param timestamp timestamp
     * @return date
     */
    public static Date parseDate(Long timestamp) {
        if (null == timestamp) {
            return null;
        }
        return new Date(timestamp);
    }

    /**
     * parse date string
     *
     * @param dateString date string, pattern 'yyyy-MM-dd HH:mm:ss'
     * @return date
     */
    public static Date parseDate(String dateString) {
        return parseDate(dateString, DATE_PATTERN);
    }

    /**
     * parse year month day string
     *
     * @param yearMonthDay year month day string, pattern 'yyyy-MM-dd'
     * @return date
     */
    public static Date parseYearMonthDay(String yearMonthDay) {
        return parseDate(yearMonthDay, YEAR_MONTH_DAY_PATTERN);
    }

    /**
     * parse date with format
     *
     * @param timeString time string
     * @param pattern    parse date format pattern
     * @return date
     */
    public static Date parseDate(String timeString, String pattern) {
        if (null == timeString || null == pattern) {
            return null;
        }
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing, and text after a parsed prefix is ignored.
            return format.parse(timeString);
        } catch (Exception e) {
            log.error("Parse date failed,timeString:[{}],pattern:[{}].", timeString, pattern, e);
            return null;
        }
    }

    /**
     * format date as string for pattern yyyy-MM-dd HH:mm:ss
     *
     * @param date date
     * @return date string
     */
    public static String format(Date date) {
        return format(date, DATE_PATTERN);
    }

    /**
     * format date for pattern yyyy-MM-dd
     *
     * @param date date
     * @return date string
     */
    public static String formatYearMonthDay(Date date) {
        return format(date, YEAR_MONTH_DAY_PATTERN);
    }

    /**
     * format date with format
     *
     * @param date    date
     * @param pattern format pattern
     * @return date string
     */
    public static String format(Date date, String pattern) {
        if (null == date) {
            return null;
        }
        try {
            // A null pattern fails here and is logged; the method then returns null instead of
            // throwing.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(date);
        } catch (Throwable e) {
            log.error("Format date failed,date:[{}],pattern:[{}].", date, pattern, e);
            return null;
        }
    }

    /**
     * do some calculate on date
     *
     * @param date         date
     * @param yearOffset   year offset
     * @param monthOffset  month offset
     * @param dayOffset    day offset
     * @param hourOffset   hour offset
     * @param minuteOffset minute offset
     * @param secondOffset second offset
     * @return date
     */
    public static Date calculate(Date date, int yearOffset, int monthOffset, int dayOffset, int hourOffset
            , int minuteOffset, int secondOffset) {
        if (null == date) {
            return null;
        }
        // The offsets are applied from largest unit to smallest, and the order changes results.
        // For 2020-01-30 with monthOffset 1 and dayOffset 1 this gives 2020-03-01, while adding
        // the day first would give 2020-02-29.
        DateTime dateTime = new DateTime(date);
        dateTime = dateTime.plusYears(yearOffset);
        dateTime = dateTime.plusMonths(monthOffset);
        dateTime = dateTime.plusDays(dayOffset);
        dateTime = dateTime.plusHours(hourOffset);
        dateTime = dateTime.plusMinutes(minuteOffset);
        dateTime = dateTime.plusSeconds(secondOffset);
        return dateTime.toDate();
    }

    /**
     * get day's start time
     *
     * @param year  year
     * @param month month
     * @param day   day
     * @return date
     */
    public static Date getDayStartTime(int year, int month, int day) {
        validateYearMonthDay(year, month, day);
        // Midnight is in the default time zone.
        DateTime dateTime = new DateTime(year, month, day, 0, 0);
        return dateTime.toDate();
    }

    /**
     * get day's start time
     *
     * @param yearMonthDay year month day string
     * @return date
     */
    public static Date getDayStartTime(String yearMonthDay) {
        // The validation rejects impossible days such as 2021-02-30, which the regex alone would
        // accept.
        validateYearMonthDay(yearMonthDay);
        // After validation only plain yyyy-MM-dd reaches the ISO parser, which gives midnight in
        // the default zone.
        DateTime dateTime = DateTime.parse(yearMonthDay);
        return dateTime.toDate();
    }

    /**
     * get day's end time
     *
     * @param year  year
     * @param month month
     * @param day   day
     * @return date
     */
    public static Date getDayEndTime(int year, int month, int day) {
        validateYearMonthDay(year, month, day);
        DateTime dateTime = new DateTime(year, month, day, 0, 0);
        // The end is the first instant of the next day, an exclusive bound: 2020-02-28 gives
        // 2020-02-29 00:00.
        dateTime = dateTime.plusDays(1);
        return dateTime.toDate();
    }

    /**
     * get day end time
     *
     * @param yearMonthDay year month day string
     * @return date
     */
    public static Date getDayEndTime(String yearMonthDay) {
        validateYearMonthDay(yearMonthDay);
        DateTime dateTime = DateTime.parse(yearMonthDay);
        dateTime = dateTime.plusDays(1);
        return dateTime.toDate();
    }

    /**
     * get month start time for year month
     *
     * @param yearMonth year month string
     * @return date
     */
    public static Date getMonthStartTime(String yearMonth) {
        validateYearMonth(yearMonth);
        return getMonthStartTime(parseYear(yearMonth), parseMonth(yearMonth));
    }

    /**
     * get month start time for year month
     *
     * @param year  year
     * @param month month
     * @return date
     */
    public static Date getMonthStartTime(int year, int month) {
        validateYearMonth(year, month);
        DateTime dateTime = new DateTime(year, month, 1, 0, 0);
        return dateTime.toDate();
    }

    /**
     * get month end time for year month
     *
     * @param yearMonth year month string
     * @return date
     */
    public static Date getMonthEndTime(String yearMonth) {
        validateYearMonth(yearMonth);
        return getMonthEndTime(parseYear(yearMonth), parseMonth(yearMonth));
    }

    /**
     * get month end time for year month
     *
     * @param year  year
     * @param month month
     * @return date
     */
    public static Date getMonthEndTime(int year, int month) {
        validateYearMonth(year, month);
        DateTime dateTime = new DateTime(year, month, 1, 0, 0);
        // The end is the first instant of the next month, exclusive: 2020-12 gives 2021-01-01
        // 00:00.
        dateTime = dateTime.plusMonths(1);
        return dateTime.toDate();
    }

    /**
     * parse year from year month string
     *
     * @param yearMonth year month string with format yyyy-MM, eg:2020-01
     * @return year
     */
    public static int parseYear(String yearMonth) {
        validateYearMonth(yearMonth);
        // The ISO parser reads "2020-05" as the first day of that month; only its year field is
        // used.
        DateTime dateTime = DateTime.parse(yearMonth);
        return dateTime.getYear();
    }

    /**
     * parse month from year month string
     *
     * @param yearMonth year month string with format yyyy-MM, eg:2020-01
     * @return month
     */
    public static int parseMonth(String yearMonth) {
        validateYearMonth(yearMonth);
        DateTime dateTime = DateTime.parse(yearMonth);
        return dateTime.getMonthOfYear();
    }

    /**
     * format year month to string as 'yyyy-MM'
     *
     * @param year  year
     * @param month month
     * @return year month string
     */
    public static String format(int year, int month) {
        validateYearMonth(year, month);
        DateTime dateTime = new DateTime(year, month, 1, 0, 0);
        return dateTime.toString(YEAR_MONTH_PATTERN);
    }

    /**
     * year month format check
     *
     * @param yearMonth year month string, the format is 'yyyy-MM', for example, '2020-05'
     */
    private static void validateYearMonth(String yearMonth) {
        // The year must be exactly four digits and the month 01 to 12, so "2020-5" and "20-05" are
        // rejected.
        if (null == yearMonth || !yearMonth.matches("[0-9]{4}-(0[1-9]|1[0-2])")) {
            throw new RuntimeException("Illegal year month format:" + yearMonth);
        }
    }

    /**
     * year month check
     *
     * @param year  year
     * @param month month
     */
    private static void validateYearMonth(int year, int month) {
        // Year 0 is accepted; only negative years are rejected.
        if (year < 0) {
            throw new RuntimeException("The year can not be smaller than 0.");
        }
        if (month < 1 || month > 12) {
            throw new RuntimeException("The month must be between 1 and 12");
        }
    }

    /**
     * year month date format check
     *
     * @param yearMonthDay year month day string, the format is 'yyyy-MM-dd', for example, '2020-05-01'
     */
    private static void validateYearMonthDay(String yearMonthDay) {
        // The regex allows day 31 in every month. The real month length is checked by the int
        // overload below.
        if (null == yearMonthDay || !yearMonthDay.matches("[0-9]{4}-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|3[01])")) {
            throw new RuntimeException("Illegal year month day format:" + yearMonthDay);
        }
        String[] split = yearMonthDay.split("-");
        validateYearMonthDay(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
    }

    /**
     * year month date check
     *
     * @param year  year
     * @param month month
     * @param day   day
     */
    private static void validateYearMonthDay(int year, int month, int day) {
        // This call also validates year and month, so a bad month fails before the day checks.
        int monthDayCount = getMonthDayCount(year, month);
        if (day < 1) {
            throw new RuntimeException("The day can not be smaller than 1.");
        }
        if (day > monthDayCount) {
            throw new RuntimeException("Month " + year + "-" + month + " has only " + monthDayCount + " days.");
        }
    }

    /**
     * get day count of month
     *
     * @param yearMonth year month string with format yyyy-MM, eg:2020-01
     * @return day count of month
     */
    public static int getMonthDayCount(String yearMonth) {
        validateYearMonth(yearMonth);
        return getMonthDayCount(parseYear(yearMonth), parseMonth(yearMonth));
    }

    /**
     * get day count of month
     *
     * @param year  year
     * @param month month
     * @return day count of month
     */
    public static int getMonthDayCount(int year, int month) {
        validateYearMonth(year, month);
        // First day of next month minus one day: for 2020-02 this is 2020-03-01 to 2020-02-29,
        // giving 29.
        DateTime dateTime = new DateTime(year, month, 1, 0, 0);
        dateTime = dateTime.plusMonths(1);
        dateTime = dateTime.plusDays(-1);
        return dateTime.getDayOfMonth();
    }
}
