/*
 * Performs blocking HTTP calls over HttpURLConnection: GET, form and JSON POST and PATCH,
 * downloading to a file, and multipart file upload. Each public method creates a response object
 * and asks a getConnection overload for a connection set up by a method keyword. It then adds the
 * caller's headers, writes any body, reads the status and reads the body through getResponse.
 * Failures are caught and recorded rather than thrown: the get, post and patch methods set code
 * -10 and put the exception message in the body, while download and upload store the exception
 * with setError. The class keeps no state between calls.
 */
package com.q1.common.net.httpconnection.impl;

import com.google.gson.Gson;
import com.q1.common.net.HttpHelper;
import com.q1.common.net.httpconnection.IHttpClient;
import com.q1.common.net.httpconnection.callback.DownloadListener;
import com.q1.common.net.httpconnection.callback.UploadListener;
import com.q1.common.net.httpconnection.entity.DownloadResponse;
import com.q1.common.net.httpconnection.entity.HttpRequestBuilder;
import com.q1.common.net.httpconnection.entity.HttpResponse;
import com.q1.common.net.httpconnection.entity.UploadResponse;
import com.q1.common.util.FileUtils;
import com.q1.common.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnectionImpl implements IHttpClient {
    /**
     * Upload writes this string as the opening delimiter line of the multipart body, and again
     * with a trailing "--" as the closing line.
     */
    private static final String boundary = "----------------------------android";

    /**
     * Multipart part headers and delimiter lines must end in CRLF.
     */
    private static final String nextLine = "\r\n";

    /**
     * Sets each entry as a request property, converting the value with + "", so a null value is
     * sent as the text "null". It does nothing for a null map, a null connection or an empty map.
     * It must run before the body is written or the status is read, because the connection rejects
     * new request properties once it has connected.
     */
    private void addHeaders(Map<String, Object> headers, HttpURLConnection connection) {
        if (headers == null) {
            return;
        }
        if (connection == null) {
            return;
        }
        if (headers.size() == 0) {
            return;
        }
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue() + "");
        }
    }

    // Anything that is not an https URL is opened as a plain HttpURLConnection
    private boolean debug(String url) {
        return !url.startsWith("https");
    }

    /**
     * Opens a connection and configures it by method keyword, with fixed 10-second connect and
     * read timeouts (10 * 1000 ms). "get" and "download" return early without enabling output, and
     * "upload" returns after enabling output. The form and JSON POST/PATCH keywords fall through
     * to the shared tail. A keyword that matches no branch also reaches the tail and keeps the
     * default request method.
     */
    private HttpURLConnection getConnection(String url, String method) throws IOException {
        HttpURLConnection connect = null;
        if (debug(url)) {
            URL mURL = new URL(url);
            connect = (HttpURLConnection) mURL.openConnection();
        } else {
            URL mURL = new URL(url);
            connect = (HttpsURLConnection) mURL.openConnection();
        }
        connect.setConnectTimeout(10 * 1000);
        connect.setReadTimeout(10 * 1000);
        connect.setRequestProperty("connection", "Keep-Alive");
        connect.setRequestProperty("charset", "UTF-8");

        if ("get".equals(method)) {
            connect.setRequestMethod("GET");
            return connect;
        } else if ("post".equals(method)) {
            connect.setRequestMethod("POST");
            connect.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("postJson".equals(method)) {
            connect.setRequestMethod("POST");
            connect.setRequestProperty("Content-Type", "application/json");
        } else if ("patch".equals(method)) {
            connect.setRequestMethod("PATCH");
            connect.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("patchJson".equals(method)) {
            connect.setRequestMethod("PATCH");
            connect.setRequestProperty("Content-Type", "application/json");
        } else if ("download".equals(method)) {
            connect.setRequestMethod("GET");
            connect.setRequestProperty("Content-Type", "application/octet-stream");
            connect.setDoInput(true);
            return connect;

        } else if ("upload".equals(method)) {
            connect.setRequestMethod("POST");
            connect.setDoOutput(true);
            connect.setRequestProperty("Content-Type", "multipart/form-data; boundary=--------------------------android");
            return connect;
        }
        // Reached by post, postJson, patch, patchJson and any keyword that matched no branch.
        // Enabling output lets those callers obtain the stream for the request body.
        connect.setDoOutput(true);
        connect.setDoInput(true);
        connect.setUseCaches(false);
        return connect;
    }

    /**
     * Reads the whole body as one string with line breaks dropped, so "a\nb" comes back as "ab".
     * Only 2xx statuses read the normal stream; every other status reads the error stream.
     */
    private String getResponse(HttpURLConnection connect) throws IOException {
        // Fetching the status sends the request, so any body must already be written. For a later
        // call on the same connection the status is already known.
        int code = connect.getResponseCode();
        BufferedReader reader = null;
        StringBuilder resBuilder = new StringBuilder();
        if (code >= 200 && code < 300) {
            reader = new BufferedReader(new InputStreamReader(connect.getInputStream()));
        } else {
            // When the server sent no error body, getErrorStream returns null and building the
            // reader throws a NullPointerException. Each caller catches it as a general failure.
            reader = new BufferedReader(new InputStreamReader(connect.getErrorStream()));
        }
        String str = null;
        while ((str = reader.readLine()) != null) {
            resBuilder.append(str);
        }
        return resBuilder.toString();
    }

    /**
     * Sends a GET and stores the status without checking it, then streams the body into the file
     * at path, reporting progress after each read. For statuses of 400 and above getInputStream
     * throws, so the exception is stored as the error and nothing is copied. Failures from opening
     * the connection are caught by the outer handler, and failures during the copy by the inner
     * one.
     */
    @Override
    public DownloadResponse download(String url, Map<String, Object> headers, String path, final DownloadListener downloadListener) {
        DownloadResponse res = new DownloadResponse();
        res.setUrl(url);
        res.setDownloadListener(downloadListener);
        try {
            HttpURLConnection mConnection = getConnection(url, "download");
            addHeaders(headers, mConnection);
            int code = mConnection.getResponseCode();
            res.setCode(code);
            // The file at path is obtained and deleted, then obtained again, so each download
            // starts from a fresh file.
            FileUtils.createFileIfNotExists(path).delete();
            File file = FileUtils.createFileIfNotExists(path);
            // Each read fills at most 1024*1024*10 = 10,485,760 bytes.
            byte buffer[] = new byte[1024*1024*10];
            InputStream in  = null;
            OutputStream output  = null;
            try {
                in = mConnection.getInputStream();
                // getContentLength returns -1 when the server sends no length, and the progress
                // computed below is then negative.
                long count = mConnection.getContentLength();
                output  = new FileOutputStream(file);
                long readSize = 0;
                int length;
                while ((length = in.read(buffer)) != -1) {
                    output.write(buffer, 0, length);
                    readSize += length;
                    // Float ratio scaled to percent: 5,000,000 of 20,000,000 bytes gives 0.25 *
                    // 100 = 25. A listener that is null throws here, and the inner catch records
                    // that as the error.
                    int progress = (int) (readSize * 1.0f / count * 100);
                    downloadListener.onProgressUpdate(progress);
                }
                output.flush();
            } catch (Exception e) {
                res.setError(e);
            } finally {
                // Both streams are closed whether the copy finished or failed.
                ObjectUtils.closeQuietly(in);
                ObjectUtils.closeQuietly(output);
            }
        } catch (IOException e) {
            res.setError(e);
        }
        return res;
    }

    /**
     * Appends params to the URL as a query through HttpHelper, and records that completed URL in
     * the response. If anything fails, including the body read after a status was received, the
     * code becomes -10 and the exception message becomes the body.
     */
    @Override
    public HttpResponse get(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse mResponse = new HttpResponse();
        url = HttpHelper.getInstance().getCompleteUrlByMap(url, params);
        mResponse.setUrl(url);
        mResponse.setParams(params);
        try {
            HttpURLConnection connection = getConnection(url, "get");
            addHeaders(headers, connection);
            int code = connection.getResponseCode();
            String body = getResponse(connection);
            mResponse.setBody(body);
            mResponse.setCode(code);
        } catch (Exception ex) {
            mResponse.setBody(ex.getMessage());
            mResponse.setCode(-10);
        }
        return mResponse;
    }

    /**
     * Sends params as a form-encoded body built by HttpHelper.wrapperParams, and records the bare
     * URL since params travel in the body. The body is written before the status is requested,
     * because the output stream cannot be opened after the request is sent.
     */
    @Override
    public HttpResponse patch(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse mResponse = new HttpResponse();
        mResponse.setUrl(url);
        mResponse.setParams(params);
        OutputStream os = null;
        try {
            HttpURLConnection connection = getConnection(url, "patch");
            addHeaders(headers, connection);
            os = connection.getOutputStream();
            os.write(HttpHelper.getInstance().wrapperParams(params).getBytes());
            int code = connection.getResponseCode();
            String body = getResponse(connection);
            mResponse.setBody(body);
            mResponse.setCode(code);
        } catch (Exception ex) {
            mResponse.setBody(ex.getMessage());
            mResponse.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }
        return mResponse;
    }

    /**
     * Same flow as patch, but the body is the Gson JSON of the params map; for example a map with
     * a → 1 is sent as {"a":1}, and a null map as the text null.
     */
    @Override
    public HttpResponse patchJson(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse mResponse = new HttpResponse();
        mResponse.setUrl(url);
        mResponse.setParams(params);
        OutputStream os = null;
        try {
            HttpURLConnection connection = getConnection(url, "patchJson");
            addHeaders(headers, connection);
            os = connection.getOutputStream();
            os.write(new Gson().toJson(params).getBytes());
            int code = connection.getResponseCode();
            String body = getResponse(connection);
            mResponse.setBody(body);
            mResponse.setCode(code);
        } catch (Exception ex) {
            mResponse.setBody(ex.getMessage());
            mResponse.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }
        return mResponse;
    }

    /**
     * Form-encoded POST. The body comes from HttpHelper.wrapperParams and is written before the
     * status is read. The response records the URL without params, and failures set code -10 with
     * the exception message as the body.
     */
    @Override
    public HttpResponse post(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse mResponse = new HttpResponse();
        mResponse.setUrl(url);
        mResponse.setParams(params);
        OutputStream os = null;
        try {
            HttpURLConnection connection = getConnection(url, "post");
            addHeaders(headers, connection);
            os = connection.getOutputStream();
            os.write(HttpHelper.getInstance().wrapperParams(params).getBytes());
            int code = connection.getResponseCode();
            String body = getResponse(connection);
            mResponse.setBody(body);
            mResponse.setCode(code);
        } catch (Exception ex) {
            mResponse.setBody(ex.getMessage());
            mResponse.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }
        return mResponse;
    }

    /**
     * JSON POST: Gson serializes params, so the map's entries become the object's members. Any
     * failure sets code -10 with the exception message as the body.
     */
    @Override
    public HttpResponse postJson(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse mResponse = new HttpResponse();
        mResponse.setUrl(url);
        mResponse.setParams(params);
        OutputStream os = null;
        try {
            HttpURLConnection connection = getConnection(url, "postJson");
            addHeaders(headers, connection);
            os = connection.getOutputStream();
            os.write(new Gson().toJson(params).getBytes());
            int code = connection.getResponseCode();
            String body = getResponse(connection);
            mResponse.setBody(body);
            mResponse.setCode(code);
        } catch (Exception ex) {
            mResponse.setBody(ex.getMessage());
            mResponse.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }
        return mResponse;
    }

    /**
     * Puts params in the query string, then sends the file as a single multipart part named
     * formFile. The part holds the opening delimiter, a Content-Disposition line with the file's
     * name, a blank line, the raw bytes in 2 KB chunks, a CRLF and the closing delimiter. A
     * missing file makes FileInputStream throw, and the exception is stored as the error.
     */
    @Override
    public UploadResponse upload(String urlStr, String path, Map<String, Object> params, Map<String, Object> headers, final UploadListener listener) {
        File file = new File(path);
        UploadResponse mResponse = new UploadResponse();
        urlStr = HttpHelper.getInstance().getCompleteUrlByMap(urlStr, params);
        mResponse.setUrl(urlStr);
        mResponse.setParams(params);
        OutputStream os = null;
        HttpURLConnection connection = null;
        try {
            connection = getConnection(urlStr, "upload");
            addHeaders(headers, connection);
            os = connection.getOutputStream();
            StringBuilder sb = new StringBuilder();
            sb.append(boundary + nextLine);
            sb.append("Content-Disposition: form-data;" + "name=\"formFile\";" + "filename=\"" + file.getName() + "\"" + "\r\n\r\n");
            os.write(sb.toString().getBytes());
            DataInputStream dis = new DataInputStream(new FileInputStream(file));
            int bytes = 0;
            byte[] bufferOut = new byte[1024 * 2];
            int total = 0;
            while ((bytes = dis.read(bufferOut)) != -1) {
                os.write(bufferOut, 0, bytes);
                total += bytes;
                // Progress is rounded to two decimals, half up: 1,000 of 3,000 bytes gives 0.333…
                // → 0.33 → 33. An empty file reads no bytes, so the division never runs.
                double count = new BigDecimal((double) total / file.length()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                listener.onProgressUpload((int) (count * 100));

            }
            os.write(("\r\n").getBytes());
            byte[] end_data = (boundary + "--" + nextLine).getBytes();
            os.write(end_data);
            os.flush();
            dis.close();
            // getResponse fetches the status itself, so the following getResponseCode returns the
            // value already received.
            mResponse.setBody(getResponse(connection));
            mResponse.setCode(connection.getResponseCode());
        } catch (Exception e) {
            e.printStackTrace();
            mResponse.setError(e);
        } finally {
            ObjectUtils.closeQuietly(os);
            // The connection is disconnected on every path, the only method here that does so.
            if (connection != null)
                connection.disconnect();

        }
        return mResponse;

    }

    /**
     * Like the map-based get, but the URL, params, headers and timeout come from the builder. The
     * builder is modified: its url is replaced by the completed URL, which is used untrimmed for
     * connecting while the response stores a trimmed copy.
     */
    @Override
    public HttpResponse get(HttpRequestBuilder builder) {
        HttpResponse mResponse = new HttpResponse();
        String url = HttpHelper.getInstance().getCompleteUrlByMap(builder.getUrl(), builder.getParams());
        mResponse.setUrl(url.trim());
        mResponse.setParams(builder.getParams());
        builder.setUrl(url);
        try {
            HttpURLConnection connection = getConnection(builder, "get");
            addHeaders(builder.getHeaders(), connection);
            int code = connection.getResponseCode();
            String body = getResponse(connection);
            mResponse.setBody(body);
            mResponse.setCode(code);
        } catch (Exception ex) {
            mResponse.setBody(ex.getMessage());
            mResponse.setCode(-10);
        }
        return mResponse;
    }

    /**
     * Differs from the other overload in two ways: both timeouts come from builder.getTimeout()
     * unchanged, in milliseconds, and the "upload" branch does not enable output.
     */
    private HttpURLConnection getConnection(HttpRequestBuilder builder, String method) throws IOException {
        String url = builder.getUrl();
        HttpURLConnection connect = null;
        if (debug(url)) {
            URL mURL = new URL(url);
            connect = (HttpURLConnection) mURL.openConnection();
        } else {
            URL mURL = new URL(url);
            connect = (HttpsURLConnection) mURL.openConnection();
        }
        connect.setConnectTimeout(builder.getTimeout());
        connect.setReadTimeout(builder.getTimeout());
        connect.setRequestProperty("connection", "Keep-Alive");
        connect.setRequestProperty("charset", "UTF-8");

        if ("get".equals(method)) {
            connect.setRequestMethod("GET");
            return connect;
        } else if ("post".equals(method)) {
            connect.setRequestMethod("POST");
            connect.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("postJson".equals(method)) {
            connect.setRequestMethod("POST");
            connect.setRequestProperty("Content-Type", "application/json");
        } else if ("patch".equals(method)) {
            connect.setRequestMethod("PATCH");
            connect.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("patchJson".equals(method)) {
            connect.setRequestMethod("PATCH");
            connect.setRequestProperty("Content-Type", "application/json");
        } else if ("download".equals(method)) {
            connect.setRequestMethod("GET");
            connect.setRequestProperty("Content-Type", "application/octet-stream");
            connect.setDoInput(true);
            return connect;
        } else if ("upload".equals(method)) {
            connect.setRequestMethod("POST");
            connect.setRequestProperty("Content-Type", "multipart/form-data; boundary=--------------------------android");
            return connect;
        }
        connect.setDoOutput(true);
        connect.setDoInput(true);
        connect.setUseCaches(false);
        return connect;
    }
}
