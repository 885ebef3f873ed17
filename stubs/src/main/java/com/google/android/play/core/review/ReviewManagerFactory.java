// Stand-in for Play Core 1.x, which no registry here serves: hands out the stand-in store's review manager.
package com.google.android.play.core.review;

import android.content.Context;

import com.google.android.play.core.FakeStore;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return FakeStore.reviewManager();
    }
}
