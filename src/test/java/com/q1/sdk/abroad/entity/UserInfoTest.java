/*
 * Builds a JWT-shaped access token from a header and a payload of claims, hands it to UserInfo
 * with a second string, and checks that the claims come back through the getters.
 */
package com.q1.sdk.abroad.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private static String part(String json) {
        // Encodes with the URL-safe Base64 alphabet and no '=' padding, the form that JWT segments
        // take.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void accessTokenClaimsAreReadIntoTheUser() {
        String payload = "{\"UserId\":\"10001\",\"UUID\":\"dev-1\",\"GameId\":\"42\",\"SID\":\"s\",\"RegDate\":\"2024-01-01\","
                + "\"Email\":\"\",\"IsBindEmail\":\"0\",\"Soure\":\"\",\"Sex\":\"0\",\"BindNickName\":\"n\",\"BindFace\":\"\","
                + "\"Locale\":\"en\",\"UserType\":\"3\",\"UserTypeList\":\"3\",\"BindUserList\":\"null\",\"IsTry\":\"1\",\"IsNewUser\":\"1\"}";
        // Header, payload and an empty third segment, joined by dots.
        String token = part("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + part(payload) + ".";

        UserInfo user = new UserInfo(token, "r-1");

        assertEquals("10001", user.getUserId());
        assertEquals("42", user.getGameId());
        assertEquals("1", user.getIsTry());
        assertEquals("1", user.getIsNewUser());
        assertEquals("3", user.getUserTypeList());
        assertEquals("dev-1", user.getUUID());
    }
}
