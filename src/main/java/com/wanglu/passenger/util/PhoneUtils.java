/*
 * Accepts exactly 11 digits starting with 1 and then 3 to 9. "13912345678" passes. The ten-digit
 * "1391234567" fails, as does a number starting 12 or a null.
 */
package com.wanglu.passenger.util;

import java.util.regex.Pattern;

/**
 * Checks mainland mobile numbers: 11 digits starting with 13 to 19.
 */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtils() {
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
