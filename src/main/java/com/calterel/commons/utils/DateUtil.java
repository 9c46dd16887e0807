package com.calterel.commons.utils;

import java.util.Calendar;

/**
 * Start points of the week, month and year ranges used for charts and alarm queries, counted back
 * from the current moment.
 */
public class DateUtil {

    public static Calendar getDateBeforeWeek() {
        return getDateBefore(Calendar.WEEK_OF_YEAR);
    }

    public static Calendar getDateBeforeMonth() {
        return getDateBefore(Calendar.MONTH);
    }

    public static Calendar getDateBeforeYear() {
        return getDateBefore(Calendar.YEAR);
    }

    private static Calendar getDateBefore(int field) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add keeps the time of day and clamps the day of month: one month before 31
        // March is the last day of February.
        calendar.add(field, -1);
        return calendar;
    }
}
