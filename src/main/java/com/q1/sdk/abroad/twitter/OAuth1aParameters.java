/*
 * Signs and sends one request to a Twitter endpoint. requestTwitterApi builds the Authorization
 * header from a fresh timestamp and nonce, adds a form body for POST, and enqueues the call on a
 * shared OkHttpClient. Both outcomes are posted back to the main thread, where onFinish always
 * follows onSuccess or onFailure. getAuthorizationHeader gathers the oauth values, and
 * signatureBase combines them with the url's query and the post parameters. sign then computes the
 * HMAC over that base, and the signature is added to the header last.
 */
package com.q1.sdk.abroad.twitter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.sdk.abroad.util.UrlUtils;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OAuth 1.0a signed request to a Twitter endpoint (RFC 5849): the Authorization header carries
 * the oauth_* parameters and an HMAC-SHA1 signature over the method, the base url and every
 * query, body and oauth parameter. The request runs on OkHttp's threads; the callback is called
 * on the main thread with the response body.
 */
public class OAuth1aParameters {

    /**
     * One client shared by all instances, so every request reuses its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * SecureRandom makes the nonces unpredictable.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final TwitterAuthConfig authConfig;
    private final TwitterAuthToken authToken;
    private final String callbackUrl;
    private final String method;
    private final String url;
    private final Map<String, String> postParams;

    public OAuth1aParameters(TwitterAuthConfig authConfig, TwitterAuthToken authToken, String callbackUrl,
                             String method, String url, Map<String, String> postParams) {
        this.authConfig = authConfig;
        this.authToken = authToken;
        this.callbackUrl = callbackUrl;
        this.method = method;
        this.url = url;
        this.postParams = postParams;
    }

    public void requestTwitterApi(final ResponseCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // onStart runs synchronously on the caller's thread, before the request is even built.
        callback.onStart();
        Request.Builder builder = new Request.Builder().url(url)
                .header("Authorization", getAuthorizationHeader(String.valueOf(System.currentTimeMillis() / 1000), nonce()));
        // The method is matched case-insensitively; for any other method, no body is attached.
        if ("POST".equalsIgnoreCase(method)) {
            FormBody.Builder form = new FormBody.Builder();
            if (postParams != null) {
                for (Map.Entry<String, String> e : postParams.entrySet()) {
                    // These are the same postParams that signatureBase signs, so the form body and
                    // the signature cover the same values.
                    form.add(e.getKey(), e.getValue());
                }
            }
            builder.post(form.build());
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure has no HTTP status, so it is reported with code -1.
                        callback.onFailure(-1, e);
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read and the response closed on OkHttp's thread, so only plain
                // values cross to the main thread.
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as success. A 201, for example, goes to onFailure with
                        // the body in the exception message.
                        if (code == 200) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure(code, new IOException("HTTP " + code + ": " + body));
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private String getAuthorizationHeader(String timestamp, String nonce) {
        // The TreeMap keeps the keys sorted, so the header lists the parameters alphabetically.
        TreeMap<String, String> oauth = new TreeMap<>();
        // oauth_callback is added only when non-empty, and oauth_token only when a token is
        // present.
        if (!TextUtils.isEmpty(callbackUrl)) {
            oauth.put("oauth_callback", callbackUrl);
        }
        oauth.put("oauth_consumer_key", authConfig.getConsumerKey());
        oauth.put("oauth_nonce", nonce);
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", timestamp);
        if (authToken != null && authToken.getToken() != null) {
            oauth.put("oauth_token", authToken.getToken());
        }
        oauth.put("oauth_version", "1.0");

        // The signature is computed before oauth_signature is added, so it is never part of its
        // own base string.
        String signature = sign(signatureBase(oauth));
        oauth.put("oauth_signature", signature);
        StringBuilder sb = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            // "OAuth " is six characters long, so any greater length means a pair has already been
            // written and a separator is needed.
            if (sb.length() > 6) {
                sb.append(", ");
            }
            sb.append(UrlUtils.percentEncode(e.getKey())).append("=\"")
                    .append(UrlUtils.percentEncode(e.getValue())).append('"');
        }
        return sb.toString();
    }

    /**
     * RFC 5849 3.4.1: METHOD&encoded base url&encoded normalized parameters, where the query,
     * body and oauth parameters are each encoded, sorted by name then value and joined.
     */
    private String signatureBase(Map<String, String> oauth) {
        URI uri = URI.create(url);
        List<String[]> pairs = new ArrayList<>();
        addPairs(pairs, UrlUtils.getQueryParams(uri, true));
        if (postParams != null) {
            addPairs(pairs, postParams);
        }
        addPairs(pairs, oauth);
        // Sorts by encoded name, then by encoded value, so repeated names with different values
        // always end up in the same order.
        Collections.sort(pairs, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                int c = a[0].compareTo(b[0]);
                return c != 0 ? c : a[1].compareTo(b[1]);
            }
        });
        StringBuilder normalized = new StringBuilder();
        for (String[] pair : pairs) {
            if (normalized.length() > 0) {
                normalized.append('&');
            }
            // The pairs are joined after each one is encoded. At the return, the whole joined
            // string is encoded again, so the values appear encoded twice in the base.
            normalized.append(pair[0]).append('=').append(pair[1]);
        }

        String scheme = uri.getScheme().toLowerCase();
        String host = uri.getHost().toLowerCase();
        int port = uri.getPort();
        boolean defaultPort = port == -1 || ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
        String baseUrl = scheme + "://" + host + (defaultPort ? "" : ":" + port) + uri.getRawPath();
        return method.toUpperCase() + "&" + UrlUtils.percentEncode(baseUrl) + "&" + UrlUtils.percentEncode(normalized.toString());
    }

    private static void addPairs(List<String[]> pairs, Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            pairs.add(new String[]{UrlUtils.percentEncode(e.getKey()), UrlUtils.percentEncode(e.getValue())});
        }
    }

    private String sign(String base) {
        // Without a token, the token secret is empty and the key becomes the encoded consumer
        // secret followed by "&".
        String tokenSecret = authToken == null ? "" : authToken.getSecret();
        String key = UrlUtils.percentEncode(authConfig.getConsumerSecret()) + "&" + UrlUtils.percentEncode(tokenSecret);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] raw = mac.doFinal(base.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (Exception e) {
            // Turns the checked crypto exceptions into an unchecked one, which propagates out of
            // requestTwitterApi on the caller's thread.
            throw new IllegalStateException(e);
        }
    }

    private static String nonce() {
        // 16 random bytes become 32 lowercase hex characters. The "& 0xff" maps negative bytes to
        // 0–255, so the byte -1 prints as "ff".
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
