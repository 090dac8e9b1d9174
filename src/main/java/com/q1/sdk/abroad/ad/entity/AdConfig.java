package com.q1.sdk.abroad.ad.entity;

/**
 * Channel settings; the advertisers only check that one is given.
 */
public class AdConfig {
}
