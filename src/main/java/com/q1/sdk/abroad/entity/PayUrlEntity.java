/*
 * Adds url to the V1 code and message; toString prints all three for logging.
 */
package com.q1.sdk.abroad.entity;

/**
 * Catappult GenerateUrl answer: the pay url.
 */
public class PayUrlEntity extends BaseRespEntity {

    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "PayUrlEntity{url='" + url + "', code=" + code + ", message='" + message + "'}";
    }
}
