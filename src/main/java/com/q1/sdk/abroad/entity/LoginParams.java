/*
 * Plain mutable holder; every field is a String, and any field left unset is null.
 */
package com.q1.sdk.abroad.entity;

/**
 * What a third-party sign-in hands to the SDK login.
 */
public class LoginParams {
    public String token;
    public String userId;
    public String openAppId;
    public String ext;
    public String authorizationCode;
}
