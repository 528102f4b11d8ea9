/*
 * Parses JSON into a bean with one shared Gson instance and turns parse errors into a logged null.
 */
package android.aracy.support.util;

import com.google.gson.Gson;

/**
 * Reads JSON into beans with Gson.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /** The bean that json describes, or null when it can't be read. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils.error("JsonUtil", e.toString());
            return null;
        }
    }
}
