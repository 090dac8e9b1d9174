/*
 * The constructor is private, so Builder.builder is the only way to get an instance. init must run
 * before the context, preference and toast utilities are used.
 */
package com.q1.common;

import android.content.Context;

import com.q1.common.app.ContextManager;
import com.q1.common.util.SpUtils;
import com.q1.common.util.ToastUtils;

/**
 * Entry of the common library: init hands the context to the utilities that need one.
 */
public class AndroidLibrary {

    private AndroidLibrary() {
    }

    public void init(Context context) {
        ContextManager.init(context);
        SpUtils.init(context);
        ToastUtils.init(context);
    }

    public static class Builder {
        public AndroidLibrary builder() {
            return new AndroidLibrary();
        }
    }
}
