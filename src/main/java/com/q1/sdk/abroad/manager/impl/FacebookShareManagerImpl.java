/*
 * Shares images and links to Facebook through ShareDialog and routes the outcome to the game's
 * ShareCallback. The constructor checks that the Facebook SDK is present and creates one
 * CallbackManager. Every share builds a new dialog registered on that manager under request code
 * 200. The host Activity must forward onActivityResult for the dialog result to arrive. Only the
 * callback of the latest share call is kept, so a new share replaces the target of any pending
 * one. Without the Facebook classes every share fails at once with an init message.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.q1.sdk.abroad.callback.ShareCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.ShareManager;
import com.q1.sdk.abroad.util.LogUtils;

public class FacebookShareManagerImpl implements ShareManager {
    private CallbackManager mCallbackManager;
    /**
     * The same request code is used for dialog registration and in onActivityResult; results with
     * any other code are ignored here.
     */
    private final int REQUEST_CODE_FB_SHARE = 200;
    private ShareCallback mCallback;
    private boolean mInit;

    public FacebookShareManagerImpl() {
        try {
            // Probing the class first turns a missing Facebook SDK into a caught
            // ClassNotFoundException; only that exception type is caught.
            Class.forName("com.facebook.CallbackManager");
            mCallbackManager = CallbackManager.Factory.create();
            mInit = true;
            ReportHelper.track("fb_share_init_suc");
        } catch (ClassNotFoundException e) {
            mInit = false;
            ReportHelper.track("fb_share_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }
    }

    private ShareDialog getShareDialog() {
        // Uses the SDK's current Activity as the dialog host.
        return getShareDialog(Q1Sdk.sharedInstance().getActivity());
    }

    private ShareDialog getShareDialog(Activity activity) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // mCallback is read when the result arrives, so it belongs to whichever share call
                // ran last.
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
            public void onError(FacebookException error) {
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
        // Null when init failed, in which case results are dropped.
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
        FacebookDialogBase shareDialog = getShareDialog();
        // When canShow is false no dialog opens and the callback is never called for this request.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
            shareDialog.show(content);
        }
    }

    @Override
    public void shareUrl(Activity activity, String url, String quote, ShareCallback callback) {
        if (!mInit) {
            callback.onFailed("FacebookShareManagerImpl init fail");
            return;
        }
        mCallback = callback;
        FacebookDialogBase shareDialog = getShareDialog(activity);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(quote)
                    .build();
            shareDialog.show(content);
        }
    }

    @Override
    public void shareUrl(String url, ShareCallback callback) {
        if (!mInit) {
            callback.onFailed("FacebookShareManagerImpl init fail");
            return;
        }
        mCallback = callback;
        FacebookDialogBase shareDialog = getShareDialog();
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(content);
        }
    }

}
