// Stand-in for Play Core 1.x, which no registry here serves: receives install progress from AppUpdateManager.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
