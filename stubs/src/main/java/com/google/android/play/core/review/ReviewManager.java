// Stand-in for Play Core 1.x, which no registry here serves: in-app review, answered by FakeStore.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    /** Shows nothing: the stand-in store only records the launch. */
    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
