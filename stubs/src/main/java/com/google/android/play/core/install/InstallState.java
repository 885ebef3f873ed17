// Stand-in for Play Core 1.x, which no registry here serves: an update's install progress, pushed to
// listeners by FakeStore.pushInstallState.
package com.google.android.play.core.install;

public abstract class InstallState {
    /** One of InstallStatus. */
    public abstract int installStatus();
}
