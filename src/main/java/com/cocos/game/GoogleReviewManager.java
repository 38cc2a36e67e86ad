/*
 * Lazily creates one shared instance. Each review request builds a fresh ReviewManager from the
 * given activity and asks for review info asynchronously. On success it launches the flow with
 * that same activity.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Asks Google Play for the in-app review flow and launches it once the request succeeds.
 */
public class GoogleReviewManager {
    private static final String TAG = "GoogleReviewManager";
    private static GoogleReviewManager instance;

    public static synchronized GoogleReviewManager getInstance() {
        if (instance == null) {
            instance = new GoogleReviewManager();
        }
        return instance;
    }

    public void requestInAppReview(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // The completion callback keeps a reference to the activity until the request finishes.
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(activity, reviewInfo);
            } else {
                // A failed request is only logged; the caller gets no signal either way.
                Log.e(TAG, "requestReviewFlow failed", task.getException());
            }
        });
    }
}
