/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DateUtil {

    private DateUtil() {
    }

    /** The day of the date as yyyy-MM-dd. */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** The text read with the pattern, or null when it doesn't match. */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Calendar days from the day of the time to today: 0 today, 1 yesterday, -1 tomorrow. */
    public static int daysFromToday(long time) {
        long today = startOfDay(System.currentTimeMillis());
        return Math.round((today - startOfDay(time)) / (float) TimeUnit.DAYS.toMillis(1));
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
