package com.calterel.commons.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversions between millisecond timestamps, Dates and date strings. Strings are formatted and
 * parsed in the default time zone.
 */
public class Time {

    /**
     * The timestamp truncated to the precision of the pattern: it is formatted with the pattern
     * and parsed back. Example: with "yyyy-MM-dd HH:mm:ss" the milliseconds are dropped.
     */
    public static Date longToDate(long currentTime, String formatType) throws ParseException {
        // Example: with "yyyy-MM-dd" the time of day is dropped and the result is local midnight
        // of that day.
        return stringToDate(dateToString(new Date(currentTime), formatType), formatType);
    }

    /**
     * Parses the string with the pattern in the default time zone and returns epoch milliseconds.
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        // Throws ParseException when the start of the string does not match the pattern.
        return stringToDate(strTime, formatType).getTime();
    }

    private static String dateToString(Date date, String formatType) {
        // A new SimpleDateFormat per call, because instances are not thread-safe and these methods
        // are static.
        return new SimpleDateFormat(formatType).format(date);
    }

    private static Date stringToDate(String strTime, String formatType) throws ParseException {
        // Only the leading part that matches the pattern is parsed; trailing text is ignored.
        return new SimpleDateFormat(formatType).parse(strTime);
    }
}
