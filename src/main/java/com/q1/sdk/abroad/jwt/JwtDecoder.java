/*
 * Splits a JWT string into its three dot-separated segments. It Base64url-decodes the first two
 * and parses them as JSON: the first into a header entity, the second into a map of Claim values.
 * The third segment is kept as raw text. All decoding runs inside the constructor, so a structural
 * or Base64 error escapes as a RuntimeException and no instance is created. The getters only read
 * the stored results.
 */
package com.q1.sdk.abroad.jwt;

import android.util.Base64;

import com.q1.sdk.abroad.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtDecoder {
    private static final String ENCODING_UTF_8 = "UTF-8";
    private HeadEntity header;
    private JwtEntity payload;
    private String signature;
    private final String token;

    public JwtDecoder(String token) {
        decode(token);
        this.token = token;
    }


    private String base64Decode(String B64Url) {
        try {
            // These flags match the JWT segment alphabet: URL-safe characters, no line wrapping
            // and no trailing '=' padding.
            byte[] decodedBytes = Base64.decode(B64Url, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new String(decodedBytes, ENCODING_UTF_8);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Received bytes didn't correspond to a valid Base64 encoded string.", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Device doesn't support UTF-8 charset encoding.", e);
        }
    }

    private void decode(String token) {
        final String[] parts = splitToken(token);

        String headerJson = base64Decode(parts[0]);
        parseHeaderJson(headerJson);

        String payloadJson = base64Decode(parts[1]);
        parsePayloadJson(payloadJson);

        // Kept as the undecoded third segment text, empty for tokens that end in a dot.
        signature = parts[2];
    }

    private HeadEntity parseHeader(String headerJson) {
        // If alg or typ is missing, the JSONException is printed and the header comes back holding
        // only the fields set before the failure.
        HeadEntity header = new HeadEntity();
        try {
            JSONObject headerJsonObj = new JSONObject(headerJson);
            header.setAlg(headerJsonObj.getString("alg"));
            header.setTyp(headerJsonObj.getString("typ"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return header;
    }


    private void parseHeaderJson(String headerJson) {
        if (headerJson == null || "".equals(headerJson)) {
            throw new RuntimeException("header json string is null");
        }
        header = parseHeader(headerJson);
    }

    private void parsePayloadJson(String payloadJson) {
        if (payloadJson == null || "".equals(payloadJson)) {
            throw new RuntimeException("payload json string is null");
        }
        payload = parserPayload(payloadJson);
    }

    private JwtEntity parserPayload(String payloadJson) {
        Map<String, Claim> jwtMap = new HashMap<>();
        JwtEntity payload = new JwtEntity(jwtMap);

        try {
            final JSONObject pj = new JSONObject(payloadJson);
            Iterator<String> it = pj.keys();
            while (it.hasNext()) {
                String name = it.next();
                if (pj.has(name)) {
                    Object value = pj.get(name);
                    jwtMap.put(name, new Claim(value));
                }
            }
        } catch (JSONException e) {
            // Invalid JSON is only logged here, and the payload is still returned with any entries
            // put before the error.
            LogUtils.d("parserPayload failed");
        }

        return payload;
    }

    private String[] splitToken(String token) {
        // String.split drops trailing empty strings, so "h.p." yields two parts; the check below
        // restores an empty signature, giving ["h","p",""].
        String[] parts = token.split("\\.");
        if (parts.length == 2 && token.endsWith(".")) {
            //Tokens with alg='none' have empty String as Signature.
            parts = new String[]{parts[0], parts[1], ""};
        }
        // Any other count fails: "h.p" reports 2 parts and "h.p.s.x" reports 4.
        if (parts.length != 3) {
            throw new RuntimeException(String.format("The token was expected to have 3 parts, but got %s.", parts.length));
        }
        return parts;
    }


    public HeadEntity getHeader() {
        return header;
    }

    public Claim getPayload(String key) {
        return payload.getForName(key);
    }


    public String getSignature() {
        return signature;
    }


    public String getToken() {
        return token;
    }
}
