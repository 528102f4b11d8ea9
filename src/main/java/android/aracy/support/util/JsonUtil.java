package android.aracy.support.util;

import com.google.gson.Gson;

/**
 * JSON helpers.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /** The JSON text read into type; null when it can't be read. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.error("JsonUtil", e.toString());
            return null;
        }
    }
}
