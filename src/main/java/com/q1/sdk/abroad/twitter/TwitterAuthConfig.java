/*
 * Holds the three Twitter credentials as given at construction; the getters return them unchanged,
 * and nothing here checks them for null or empty.
 */
package com.q1.sdk.abroad.twitter;

/**
 * The app's Twitter credentials: OAuth 1.0a consumer key and secret, and the OAuth 2 client id.
 */
public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;
    /**
     * Set independently of the consumer key and secret, so either side may be present while the
     * other is null.
     */
    private final String twitterClientId;

    public TwitterAuthConfig(String consumerKey, String consumerSecret, String twitterClientId) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.twitterClientId = twitterClientId;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public String getTwitterClientId() {
        return twitterClientId;
    }
}
