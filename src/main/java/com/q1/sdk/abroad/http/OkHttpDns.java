/*
 * Resolves host names for OkHttp. It tries the system resolver first and, only when that throws,
 * queries a public DNS-over-HTTPS JSON endpoint for an A record. The fallback path reports a start
 * event through ReportHelper, and a failure event with its reason when no address is found. When
 * the fallback yields no address, lookup returns an empty list.
 */
package com.q1.sdk.abroad.http;

import android.text.TextUtils;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.util.LogUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpDns implements Dns {

    public static final String TAG = "OkHttpDns";

    /**
     * Returns the wrapped cause's message when there is one, otherwise the exception's own
     * message; a null exception gives an empty string.
     */
    private String getCause(Exception e) {
        if (e == null) {
            return "";
        }
        return e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
    }

    /**
     * Sends a blocking GET on a new OkHttpClient. That client uses the default system resolver, so
     * this query does not loop back into this class. Only a 200 response is parsed; for any other
     * status both ip and reason stay empty, so the failure report carries an empty reason.
     */
    private String getIpByGoogleDns(String hostName) {
        String ip = "";
        String url = "https://dns.google/resolve?name=" + hostName + "&type=A";

        LogUtils.i(TAG, "getIpByGoogleDns(), url: " + url);

        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        String reason = "";

        try {
            response = httpClient.newCall(request).execute();

            if (response.code() == 200) {
                String jsonStr = response.body().string();
                LogUtils.d(TAG, "getIpByGoogleDns(), result: " + jsonStr);

                JSONObject result = new JSONObject(jsonStr);
                JSONArray dataArray = result.optJSONArray("Answer");
                if (dataArray != null && dataArray.length() > 0) {
                    // 获取到 Answer 数组中最后一个元素的 data 字段
                    ip = dataArray.getJSONObject(dataArray.length() - 1).optString("data");
                } else {
                    reason = "response data Answer == null";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            reason = getCause(e);
            LogUtils.w(TAG, "IOException: " + e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            reason = getCause(e);
            LogUtils.w(TAG, "JSONException: " + e.getMessage());
        } finally {
            if (response != null) {
                // Closing the body releases the connection whether parsing succeeded or threw.
                response.body().close();
            }
        }
        LogUtils.d(TAG, "getIpByGoogleDns ip: " + ip);

        if (TextUtils.isEmpty(ip)) {
            reportGoogleDnsFail(hostName, reason);
        }
        return ip;
    }

    private void reportGoogleDnsFail(String hostName, String reason) {
        Map<String, Object> param = new HashMap<>();
        param.put("host_name", hostName);
        param.put("fail_reason", reason);
        ReportHelper.track("google_dns_parse_fail", param);
    }

    private void reportGoogleDnsStart(String hostName) {
        Map<String, Object> param = new HashMap<>();
        param.put("host_name", hostName);
        ReportHelper.track("start_google_dns_parse", param);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        LogUtils.i(TAG, "lookup(), hostname:" + hostname);
        List<InetAddress> inetAddresses = null;
        try {
            inetAddresses = Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // inetAddresses is null only when the system lookup threw UnknownHostException; a list
        // from the system resolver is returned as it is.
        if (inetAddresses == null) {
            // 通过 google dns 解析 ip
            reportGoogleDnsStart(hostname);
            String googleIp = getIpByGoogleDns(hostname);
            if (!TextUtils.isEmpty(googleIp)) {
                // getAllByName on a literal IP string parses it without another DNS query, which
                // gives a one-element list.
                inetAddresses = Arrays.asList(InetAddress.getAllByName(googleIp));
                LogUtils.i(TAG, "inetAddresses:" + inetAddresses);
            } else {
                inetAddresses = new ArrayList<>();
            }
        }
        return inetAddresses;
    }
}
