/*
 * Builds and sends a multipart/form-data POST by hand over HttpURLConnection. It streams the text
 * fields and then the files into the request body, then reads the whole reply. Any failure is
 * logged under the AppActivity tag and becomes an empty string.
 */
package com.cocos.game;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class MyHttpUtils {
    private static final String TAG = "AppActivity";

    /**
     * Posts a multipart form: each entry of textParams as a field, each entry of fileParams as the
     * file at that path. Returns the response body, or "" on any failure.
     */
    public static String sendPost(String url, Map<String, String> headers, Map<String, String> textParams,
                                  Map<String, String> fileParams, String reqCharset, String respCharset) {
        // A new random boundary for each request. It marks every part, and with a trailing -- it
        // marks the end of the body.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Custom headers are set after the multipart Content-Type. A Content-Type entry here
            // would replace it and drop the boundary.
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (textParams != null) {
                for (Map.Entry<String, String> e : textParams.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(reqCharset));
                }
            }
            if (fileParams != null) {
                for (Map.Entry<String, String> e : fileParams.entrySet()) {
                    // The part's filename is only the last path element, so /sdcard/a/log.txt is
                    // sent as log.txt. A missing file throws, and the whole call returns an empty
                    // string.
                    File file = new File(e.getValue());
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(reqCharset));
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, out);
                    }
                    // Each file part must end with CRLF before the next boundary line.
                    out.write("\r\n".getBytes(reqCharset));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes(reqCharset));
            out.flush();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // HttpURLConnection throws here for error statuses such as 404 or 500, so those
            // replies also give an empty string.
            try (InputStream in = conn.getInputStream()) {
                copy(in, body);
            }
            return body.toString(respCharset);
        } catch (Exception e) {
            Log.e(TAG, "sendPost failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        // Copies until read reports the end of the stream with -1.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
