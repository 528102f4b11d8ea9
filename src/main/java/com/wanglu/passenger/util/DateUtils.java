package com.wanglu.passenger.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's date-time strings and formats dates for display.
 */
public class DateUtils {

    private DateUtils() {
    }

    /** A server time "yyyy-MM-dd HH:mm:ss"; null if it is not one. */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The day, as "yyyy-MM-dd"; "" for none. */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
