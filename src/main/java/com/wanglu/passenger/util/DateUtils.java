/*
 * Converts the server's second-precision timestamp text to Date, and formats a Date in the display
 * and request forms the screens use. Each call builds its own SimpleDateFormat with the China
 * locale, so no formatter is shared between threads. parse and the null-tolerant formatters answer
 * null or an empty string instead of throwing. The month formatters need a non-null date.
 */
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

    /** Parses "yyyy-MM-dd HH:mm:ss"; null when the text is empty or malformed. */
    public static Date parseDate(String text) {
        try {
            // Text with only the day part fails the pattern and gives null. Null text gives null
            // too, through the caught NullPointerException.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The date and time, "yyyy-MM-dd HH:mm"; empty for null. */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** The day alone, "yyyy年MM月dd日", as a header over that day's rows; empty for null. */
    public static String formatDay(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
    }

    /** The month alone, "M月", on the previous and next month buttons. */
    public static String formatMonthLabel(Date date) {
        return new SimpleDateFormat("M月", Locale.CHINA).format(date);
    }

    /** The month shown as the wallet's title, "yyyy年M月". */
    public static String formatMonthTitle(Date date) {
        return new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(date);
    }

    /** An order's time in a list, e.g. "05月12日 14:30". */
    public static String formatOrderDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
    }

    /** The month as the server asks for it, "yyyy-MM". */
    public static String formatMonthKey(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(date);
    }
}
