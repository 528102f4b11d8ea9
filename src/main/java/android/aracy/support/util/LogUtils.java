/*
 * Writes error messages to the Android log.
 */
package android.aracy.support.util;

import android.util.Log;

/**
 * The library's log wrapper.
 */
public class LogUtils {
    private LogUtils() {
    }

    public static void error(String tag, String msg) {
        // Android's log rejects a null message, so null is logged as the text null.
        Log.e(tag, msg == null ? "null" : msg);
    }
}
