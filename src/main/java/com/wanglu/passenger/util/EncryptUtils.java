/*
 * Sends passwords as their MD5 digest from StringUtil, which SupportUtilTest shows as 32
 * lower-case hex digits; null stays null.
 */
package com.wanglu.passenger.util;

import android.aracy.support.util.StringUtil;

/**
 * Turns a password into the form that is sent to the server.
 */
public class EncryptUtils {
    private EncryptUtils() {
    }

    public static String encrypt(String password) {
        return password == null ? null : StringUtil.md5(password);
    }
}
