/*
 * Performs blocking HTTP GET and POST calls and wraps every outcome in an HttpResp rather than
 * propagating exceptions. doGet first turns params into a URL-encoded query string via realGetUrl,
 * while doPost serializes them as a JSON body. Both open the connection through connect and read
 * the whole response line by line. They read the error stream for non-2xx codes and wrap the input
 * in a gzip decoder when the server reports gzip encoding. An exception's message becomes the
 * body, with the code left at -1 for GET or set to -10 for POST.
 */
package com.q1.sdk.abroad.http;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.abroad.util.UrlUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class HttpExecutor {

    /**
     * Any URL not starting with "https" gets a plain HttpURLConnection; otherwise the connection
     * is cast to HttpsURLConnection. GET returns right after its method and timeouts are set, so
     * it sends none of the POST headers below.
     */
    private static HttpURLConnection connect(String url, boolean get) throws IOException {
        HttpURLConnection con;
        if (debug(url)) {
            con = (HttpURLConnection) new URL(url).openConnection();
        } else {
            con = (HttpsURLConnection) new URL(url).openConnection();
        }
        if (get) {
            con.setRequestMethod("GET");
            con.setConnectTimeout(60 * 1000);
            con.setReadTimeout(10 * 1000);
            return con;
        }
        con.setRequestMethod("POST");
        con.setConnectTimeout(60 * 1000);
        con.setReadTimeout(10 * 1000);
        con.setDoOutput(true);
        con.setDoInput(true);
        con.setUseCaches(false);
        // Advertising gzip is what lets gzip() later see a gzip Content-Encoding and decode the
        // body.
        con.setRequestProperty("Accept-Encoding", "gzip");
        con.setRequestProperty("connection", "Keep-Alive");
        con.setRequestProperty("user-agent",
                "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        con.setRequestProperty("Charsert", "UTF-8");
        con.setRequestProperty("Content-Type", "application/json");
        return con;
    }

    private static boolean debug(String url) {
        return !url.startsWith("https");
    }

    public static HttpResp doGet(String url, Map<String, Object> params) {
        // -1 remains only when no response code was obtained, for example when connecting fails.
        int code = -1;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String realUrl = url;
        try {
            try {
                realUrl = realGetUrl(url, params);
                HttpURLConnection con = connect(realUrl, true);
                code = con.getResponseCode();
                // Integer division groups codes by class: 204 / 100 is 2 and counts as success,
                // while 404 / 100 is 4 and selects the error stream.
                if (code / 100 != 2) {
                    //失败
                    br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                } else {
                    if (gzip(con)) {
                        br = new BufferedReader(new InputStreamReader(
                                new GZIPInputStream(con.getInputStream())));
                    } else {
                        br = new BufferedReader(
                                new InputStreamReader(con.getInputStream()));
                    }
                }
                String line;
                // Lines are joined without separators, so a multi-line body comes back as a single
                // line.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Exception e) {
                sb.append(e.getMessage());
            }
        } finally {
            ObjectUtils.closeQuietly(br);
        }
        return new HttpResp(code, sb.toString(), params, url, realUrl, "get");
    }

    public static HttpResp doPost(String url, Map<String, Object> params) {
        int code = -10;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        OutputStreamWriter osw = null;
        try {
            HttpURLConnection con = connect(url, false);
            osw = new OutputStreamWriter(con.getOutputStream());
            // Params go out as a JSON object, e.g. {"code":1} for a map holding code=1. The writer
            // uses the platform default charset.
            osw.write(new JSONObject(params).toString());
            osw.flush();
            code = con.getResponseCode();
            if (code / 100 != 2) {
                //失败
                br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
            } else {
                if (gzip(con)) {
                    br = new BufferedReader(new InputStreamReader(
                            new GZIPInputStream(con.getInputStream())));
                } else {
                    br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                }
            }
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sb.append(e.getMessage());
            // The code is reset to -10 even if a real status code was read before the failure.
            code = -10;
        } finally {
            ObjectUtils.closeQuietly(osw);
            ObjectUtils.closeQuietly(br);
        }
        return new HttpResp(code, sb.toString(), params, url, url, "post");
    }


    private static boolean gzip(HttpURLConnection con) {
        // Content-Encoding is compared ignoring case; a missing header gives null and therefore
        // false.
        return "gzip".equalsIgnoreCase(con.getContentEncoding());
    }

    private static String realGetUrl(String url, Map<String, Object> params) {
        // This makes sure exactly one "?" precedes the query, e.g. "/path" becomes "/path?".
        if (!url.endsWith("?")) {
            url += "?";
        }
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Null values are skipped entirely: {a=1, b=null} yields "/path?a=1&", which is
                // trimmed to "/path?a=1".
                if (value != null) {
                    sb.append(UrlUtils.urlEncode(key))
                            .append("=")
                            .append(UrlUtils.urlEncode(String.valueOf(value)))
                            .append("&");
                }
            }
        }
        // drops the trailing "&", or the "?" when nothing was appended
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

}
