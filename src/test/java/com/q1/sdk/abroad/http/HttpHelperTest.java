/*
 * Checks the two signing schemes of HttpHelper by recomputing each sign in the test. The private
 * putSignParams is called through reflection, and googleOrderConfirm is checked through the body
 * captured by CannedHttp. setUp gives the SDK singleton the Robolectric application before each
 * test.
 */
package com.q1.sdk.abroad.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.util.MetaUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @Before
    public void setUp() {
        Q1Sdk.sharedInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void v2SignIsHmacOverSortedLowercaseParamsAndBody() throws Exception {
        Map<String, Object> params = new TreeMap<>();
        params.put("timestamp", "1700000000");
        params.put("PID", "7");
        params.put("appId", "100");
        Map<String, Object> body = new TreeMap<>();
        body.put("userType", 2);
        body.put("openID", "u1");

        Method putSign = HttpHelper.class.getDeclaredMethod("putSignParams", Map.class, Map.class);
        putSign.setAccessible(true);
        // The method is static, so it is invoked with a null receiver; it writes the sign into
        // params in place.
        putSign.invoke(null, params, body);

        String key = MetaUtils.appKey();
        assertFalse(key.isEmpty());
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // Expected input: parameter names are lowercased and sorted, so appId, PID and timestamp
        // become appid, pid and timestamp. body is inserted as the JSON of the body map in its
        // TreeMap key order, openID before userType.
        byte[] raw = mac.doFinal("appid=100&body={\"openID\":\"u1\",\"userType\":2}&pid=7&timestamp=1700000000"
                .getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero bytes, so %064x pads the 32-byte HMAC back to 64 hex
        // digits.
        assertEquals(String.format("%064x", new BigInteger(1, raw)), params.get("sign"));
    }

    @Test
    public void orderConfirmIsSignedWithMd5OfTheOrderedFieldsAndPayKey() throws Exception {
        CannedHttp http = CannedHttp.answering("{\"code\":1,\"message\":\"ok\"}");
        // The arguments are purchase data, data signature and ext. The callbacks are empty because
        // only the sent body is checked.
        HttpHelper.googleOrderConfirm("{\"orderId\":\"GPA.1\"}", "sig==", "{\"userid\":\"10001\"}",
                new RequestCallback<BaseRespEntity>() {
                    public void onStart() {
                    }

                    public void onSuccess(BaseRespEntity entity) {
                    }

                    public void onError(int code, String msg) {
                    }

                    public void onFinish() {
                    }
                }, new LoadingListener());

        JSONObject sent = new JSONObject(http.nextBody());
        // The fields come in alphabetical order, then the pay key with no name. time is read back
        // from the sent body because it is set when the request is built.
        String plain = String.format("datasign=%s&ext=%s&gameid=%s&purchasedata=%s&time=%s&%s", "sig==",
                "{\"userid\":\"10001\"}", MetaUtils.appId(), "{\"orderId\":\"GPA.1\"}", sent.getString("time"), "12345678");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
        // %032x keeps the 16-byte MD5 at 32 hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sent.getString("sign"));
    }
}
