/*
 * Opens the Google Play in-app review dialog for an activity. One call reports a tracking event,
 * asks the Play review manager for a ReviewInfo token and, only when that request succeeds,
 * launches the review flow on the same activity with that token. Every listener here only writes
 * to the log, so the caller gets no result back and the outcome of the flow is not passed to the
 * rest of the SDK.
 */
package com.q1.sdk.abroad.util;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.q1.sdk.abroad.helper.ReportHelper;

public class GPReviewForCoreLib {
    private static final String TAG = "GooglePlayReviewUtils";

    /**
     * 拉起谷歌商店评价
     */
    public void startGooglePlayReview(Activity activity) {
        // The event is reported before any Play call, so it counts requests even when the review
        // flow later fails.
        ReportHelper.track("google_review_request");
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                // A failed request reaches both this else branch and the failure listener added
                // below, so each request failure is logged twice.
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    // launchReviewFlow needs the ReviewInfo produced by requestReviewFlow, which
                    // is why it is called only inside the successful-completion branch.
                    Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Log.d(TAG, "startGooglePlayReview(),onComplete()");
                        }
                    });

                    flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "startGooglePlayReview(),onSuccess()");
                        }
                    });

                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e(TAG, "startGooglePlayReview(),onFailure(),Exception: " + e.getMessage());
                        }
                    });
                } else {
                    Log.e(TAG, task.getException().getMessage());
                }
            }
        });

        request.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "startGooglePlayReview(),request.addOnFailureListener() Exception:" + e.getMessage());
            }
        });
    }
}
