/*
 * Static holder filled by AndroidLibrary.init. getContext returns null until then, and each init
 * replaces the stored context.
 */
package com.q1.common.app;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the context given to AndroidLibrary.init, for code that has none of its own.
 */
public class ContextManager {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
