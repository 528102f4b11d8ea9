package com.wanglu.passenger.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's date-time strings and formats dates for display.
 */
public class DateUtils {

    private DateUtils() {
    }

    /** The month alone, "M月", on the previous and next month buttons. */
    public static String formatMonthLabel(Date date) {
        return new SimpleDateFormat("M月", Locale.CHINA).format(date);
    }

    /** The month shown as the wallet's title, "yyyy年M月". */
    public static String formatMonthTitle(Date date) {
        return new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(date);
    }

    /** The month as the server asks for it, "yyyy-MM". */
    public static String formatMonthKey(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(date);
    }
}
