/*
 * Provides URL encoding helpers and a query-string parser. urlEncode and urlDecode wrap the JDK
 * form-encoding calls with UTF-8 and return "" for null. percentEncode rewrites urlEncode output
 * into stricter percent-encoding. getQueryParams splits a raw query into a key-sorted TreeMap,
 * optionally decoding each part.
 */
package com.q1.sdk.abroad.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.TreeMap;

public final class UrlUtils {

	public static final String UTF8 = "UTF8";

	private UrlUtils() {

	}

	/**
	 * Same as getQueryParams(URI#getRawQuery(), boolean)
	 */
	public static TreeMap<String, String> getQueryParams(URI uri, boolean autoDecode) {
		return getQueryParams(uri.getRawQuery(), autoDecode);
	}

	public static String percentEncode(String content) {
		if (content == null) {
			return "";
		}

		StringBuilder encodeSb = new StringBuilder();
		String utf8Content = urlEncode(content);
		final int length = utf8Content.length();
		for (int i = 0; i < length; i++) {
			char current = utf8Content.charAt(i);
			// Example: "a b*~" is form-encoded to "a+b*%7E" and rewritten here to "a%20b%2A~".
			if (current == '*') {
				encodeSb.append("%2A");
			} else if (current == '+') {
				encodeSb.append("%20");
			} else if (current == '%' && i + 2 < length && utf8Content.charAt(i + 1) == '7' && utf8Content.charAt(i + 2) == 'E') {
				encodeSb.append('~');
				i = i + 2;
			} else {
				encodeSb.append(current);
			}
		}
		return encodeSb.toString();
	}

	public static String urlDecode(String content) {
		if (content == null) {
			return "";
		}
		try {
			return URLDecoder.decode(content, UTF8);
		} catch (UnsupportedEncodingException e) {
			// Turns the checked exception into an unchecked one, so callers need no try block.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public static String urlEncode(String content) {
		if (content == null) {
			return "";
		}
		try {
			return URLEncoder.encode(content, UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public static TreeMap<String, String> getQueryParams(String query, boolean autoDecode) {
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		// A null query gives an empty map rather than null.
		if (query == null) {
			return paramsMap;
		}

		String[] params = query.split("&");
		for (String param : params) {
			String paramArray[] = param.split("=", 2);
			// Only the first '=' splits key from value. "a=b=c" stores key "a" with value "b=c",
			// "a=" stores key "a" with value "". "=x" stores key "" with value "x".
			if (paramArray.length == 2) {
				if (autoDecode) {
					paramsMap.put(urlDecode(paramArray[0]), urlDecode(paramArray[1]));
				} else {
					paramsMap.put(paramArray[0], paramArray[1]);
				}
			} else if (!TextUtils.isEmpty(paramArray[0])) {
				if (autoDecode) {
					paramsMap.put(urlDecode(paramArray[0]), "");
				} else {
					paramsMap.put(paramArray[0], "");
				}
			}
		}

		return paramsMap;
	}

}
