// Stand-in for Play Core 1.x, which no registry here serves: what the store said about an update when asked.
package com.google.android.play.core.appupdate;

public abstract class AppUpdateInfo {
    /** One of UpdateAvailability. */
    public abstract int updateAvailability();

    /** An AppUpdateType is allowed only while an update is available. */
    public abstract boolean isUpdateTypeAllowed(int appUpdateType);

    /** One of InstallStatus. */
    public abstract int installStatus();
}
