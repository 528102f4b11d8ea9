/*
 * Builds and sends one multipart/form-data POST. Callers add text fields and files, kept by name
 * in insertion order, then call execute. execute writes every text part, then every file part
 * streamed from disk, then the closing boundary, and reads the whole answer into memory. Any
 * failure is logged and turned into null, from connecting through to a non-success status.
 */
package com.wanglu.passenger.util;

import android.aracy.support.util.LogUtils;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A multipart/form-data POST of text params and files.
 */
public class HttpRequest {
    private static final String BOUNDARY = "----PassengerFormBoundary";

    private final String url;
    private final boolean useCaches;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, FileInfo> files = new LinkedHashMap<String, FileInfo>();

    public HttpRequest(String url, boolean useCaches) {
        this.url = url;
        this.useCaches = useCaches;
    }

    /** Sends file as the part called name, its file name being name + extension. */
    public void addFile(String name, File file, String extension) {
        FileInfo info = new FileInfo();
        // For example, name "avatar" with extension ".jpg" is sent as filename "avatar.jpg", so
        // the extension must carry its own dot.
        info.fileName = name + extension;
        info.file = file;
        // A second file under the same name replaces the first; a repeated addParam name behaves
        // the same way.
        files.put(name, info);
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    /** Sends the form and answers the body; null when no answer came. */
    public byte[] execute(Context context) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows fifteen seconds to connect and thirty per read. A timeout throws and ends in
            // null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setUseCaches(useCaches);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = connection.getOutputStream();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Each text field is its own part: boundary line, disposition with the name, blank
                // line, then the value in UTF-8.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, FileInfo> file : files.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().fileName
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file.getValue().file);
                copy(in, out);
                in.close();
                // Ends the file's bytes with a line break before the next boundary.
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            // For a 4xx or 5xx status HttpURLConnection throws here, so the caller gets null
            // rather than the error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body);
            in.close();
            connection.disconnect();
            return body.toByteArray();
        } catch (Exception e) {
            LogUtils.error("HttpRequest", e.toString());
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        // Loops until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
