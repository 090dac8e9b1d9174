/*
 * Static, so shared process-wide: each write replaces the value for every reader.
 */
package com.q1.sdk.abroad.entity;

/**
 * The AW account of the last AW login, read when an AW payment is built.
 */
public class PayExtDataEntity {
    public static String account;
}
