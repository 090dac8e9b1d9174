// Stand-in for the Facebook SDK's ShareDialog (shrunk name com.facebook.share.d.a_2): link and photo content can be
// shown; showing prints "[facebook] share ..." and, with no Facebook app to post through, reports the post to the
// registered callback on the main looper under a new post id.
package com.facebook.share.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.c0;
import com.facebook.e0;
import com.facebook.g0;
import com.facebook.internal.a0;
import com.facebook.share.c.f_2;
import com.facebook.share.c.j;

import java.util.concurrent.atomic.AtomicLong;

public class a_2 extends a0<Object, com.facebook.share.a_2> {
    private static final AtomicLong POST_IDS = new AtomicLong(System.currentTimeMillis());
    private final Activity activity;
    private e0<com.facebook.share.a_2> callback;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** canShow(Class) */
    public static boolean p(Class<?> contentType) {
        return contentType == f_2.class || contentType == j.class;
    }

    /** registerCallback(CallbackManager, FacebookCallback, requestCode) */
    public void i(c0 callbackManager, e0<com.facebook.share.a_2> callback, int requestCode) {
        this.callback = callback;
    }

    @Override
    protected void show(final Object content) {
        System.out.println("[facebook] share " + content);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (activity == null || !p(content.getClass())) {
                    callback.onError(new g0("cannot share " + content));
                } else {
                    callback.onSuccess(new com.facebook.share.a_2(String.valueOf(POST_IDS.incrementAndGet())));
                }
            }
        });
    }
}
