// Stand-in for the Facebook SDK's ShareDialog: link and photo content can be shown; showing prints
// "[facebook] share ..." and, with no Facebook app to post through, reports the post to the registered callback on
// the main looper under a new post id.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

import java.util.concurrent.atomic.AtomicLong;

public class ShareDialog extends FacebookDialogBase<Object, Sharer.Result> {
    private static final AtomicLong POST_IDS = new AtomicLong(System.currentTimeMillis());
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    /**
     * This stub ignores callbackManager and requestCode and calls the callback directly, unlike
     * the Facebook SDK, which delivers results through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback,
                                 int requestCode) {
        this.callback = callback;
    }

    @Override
    protected void showImpl(final Object content) {
        System.out.println("[facebook] share " + content);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (activity == null || !canShow(content.getClass())) {
                    callback.onError(new FacebookException("cannot share " + content));
                } else {
                    callback.onSuccess(new Sharer.Result(String.valueOf(POST_IDS.incrementAndGet())));
                }
            }
        });
    }
}
