package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.c0;
import com.facebook.e0;
import com.facebook.g0;
import com.facebook.internal.a0;
import com.facebook.share.c.f_2;
import com.facebook.share.c.i;
import com.facebook.share.c.j;
import com.facebook.share.d.a_2;
import com.q1.sdk.abroad.callback.ShareCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.ShareManager;
import com.q1.sdk.abroad.util.LogUtils;

public class FacebookShareManagerImpl implements ShareManager {
    private c0 mCallbackManager;
    private final int REQUEST_CODE_FB_SHARE = 200;
    private ShareCallback mCallback;
    private boolean mInit;

    public FacebookShareManagerImpl() {
        try {
            Class.forName("com.facebook.c0");
            mCallbackManager = c0.a_2.a();
            mInit = true;
            ReportHelper.track("fb_share_init_suc");
        } catch (ClassNotFoundException e) {
            mInit = false;
            ReportHelper.track("fb_share_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }
    }

    private a_2 getShareDialog() {
        return getShareDialog(Q1Sdk.sharedInstance().getActivity());
    }

    private a_2 getShareDialog(Activity activity) {
        a_2 shareDialog = new a_2(activity);
        shareDialog.i(mCallbackManager, new e0<com.facebook.share.a_2>() {
            @Override
            public void onSuccess(com.facebook.share.a_2 result) {
                mCallback.onSuccess();
                ReportHelper.track("fb_share_suc");
                //分享成功
                LogUtils.d("facebookShare:  onSuccess    postId = ");
            }

            @Override
            public void onCancel() {
                mCallback.onCancel();

                ReportHelper.track("fb_share_cancel");
                LogUtils.d("facebookShare: onCancel");
            }

            @Override
            public void onError(g0 error) {
                String message = error.getMessage();
                mCallback.onFailed(message);

                ReportHelper.track("fb_share_fail", ParamsHelper.createParams("msg", error.getMessage()));
                LogUtils.d("facebookShare: onError, " + message);
            }
        }, REQUEST_CODE_FB_SHARE);
        return shareDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FB_SHARE) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void shareImage(Bitmap bitmap, ShareCallback callback) {
        if (!mInit) {
            callback.onFailed("FacebookShareManagerImpl init fail");
            return;
        }
        mCallback = callback;
        a0 shareDialog = getShareDialog();
        if (a_2.p(f_2.class)) {
            i photo = new i.a_2().k(bitmap).d();
            j content = new j.a_2().n(photo).p();
            shareDialog.l(content);
        }
    }

    @Override
    public void shareUrl(Activity activity, String url, String quote, ShareCallback callback) {
        if (!mInit) {
            callback.onFailed("FacebookShareManagerImpl init fail");
            return;
        }
        mCallback = callback;
        a0 shareDialog = getShareDialog(activity);
        if (a_2.p(f_2.class)) {
            f_2 content = new f_2.a_2()
                    .h(Uri.parse(url))
                    .p(quote)
                    .n();
            shareDialog.l(content);
        }
    }

    @Override
    public void shareUrl(String url, ShareCallback callback) {
        if (!mInit) {
            callback.onFailed("FacebookShareManagerImpl init fail");
            return;
        }
        mCallback = callback;
        a0 shareDialog = getShareDialog();
        if (a_2.p(f_2.class)) {
            f_2 content = new f_2.a_2()
                    .h(Uri.parse(url))
                    .n();
            shareDialog.l(content);
        }
    }

}
