package com.wanglu.passenger.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's date-times ("yyyy-MM-dd HH:mm:ss") and formats them for the screens.
 */
public class DateUtils {

    private DateUtils() {
    }

    /** The server's date-time, or null when it cannot be read. */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The month as a title, e.g. "2016年05月". */
    public static String formatMonthTitle(Date date) {
        return format("yyyy年MM月", date);
    }

    /** An order's time in a list, e.g. "05月12日 14:30". */
    public static String formatOrderDate(Date date) {
        return format("MM月dd日 HH:mm", date);
    }

    private static String format(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
