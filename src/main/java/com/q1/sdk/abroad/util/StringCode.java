package com.q1.sdk.abroad.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int as a text code of TextManager.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StringCode {
}
