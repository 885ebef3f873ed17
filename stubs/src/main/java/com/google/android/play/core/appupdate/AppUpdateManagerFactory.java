// Stand-in for Play Core 1.x, which no registry here serves: hands out the stand-in store's update manager.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.FakeStore;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return FakeStore.appUpdateManager();
    }
}
