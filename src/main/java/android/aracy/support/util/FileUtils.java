/*
 * Holds static file helpers. writeFile turns any failure into a logged error and a false result.
 */
package android.aracy.support.util;

import java.io.File;
import java.io.FileOutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    private FileUtils() {
    }

    /** Writes data to path, creating its folder first; false when it can't be written. */
    public static boolean writeFile(String path, byte[] data) {
        try {
            File file = new File(path);
            // The mkdirs result is not checked. If the folder can't be made, opening the stream
            // fails and the catch returns false.
            file.getParentFile().mkdirs();
            // An existing file at the path is replaced, not appended to.
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            return true;
        } catch (Exception e) {
            LogUtils.error("FileUtils", e.toString());
            return false;
        }
    }
}
