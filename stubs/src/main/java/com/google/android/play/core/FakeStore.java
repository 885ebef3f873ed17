// Stand-in for the Play Store behind Play Core 1.x, which no registry here serves. It offers no
// update until a test says so, starts and shows nothing real, and counts what the app asked of it.
// Its tasks finish at once, so listeners run on the calling thread.
package com.google.android.play.core;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class FakeStore {

    private static int updateAvailability;
    private static int installStatus;
    private static boolean flexibleAllowed;
    private static boolean immediateAllowed;
    private static final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private static int startUpdateFlowCount;
    private static int lastUpdateFlowType;
    private static int lastUpdateFlowRequestCode;
    private static int completeUpdateCount;
    private static int launchReviewFlowCount;

    static {
        reset();
    }

    private FakeStore() {
    }

    /**
     * Back to no update, unknown install status, no listeners and zero counts. Call it before the
     * activity starts: it also drops the listeners that activity registered.
     */
    public static synchronized void reset() {
        updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
        installStatus = InstallStatus.UNKNOWN;
        flexibleAllowed = true;
        immediateAllowed = true;
        listeners.clear();
        startUpdateFlowCount = 0;
        lastUpdateFlowType = -1;
        lastUpdateFlowRequestCode = -1;
        completeUpdateCount = 0;
        launchReviewFlowCount = 0;
    }

    /** One of UpdateAvailability; UPDATE_AVAILABLE makes the store offer an update. */
    public static synchronized void setUpdateAvailability(int availability) {
        updateAvailability = availability;
    }

    /** One of InstallStatus, as getAppUpdateInfo reports it. */
    public static synchronized void setInstallStatus(int status) {
        installStatus = status;
    }

    /** Both types are allowed by default whenever an update is available. */
    public static synchronized void setUpdateTypeAllowed(int appUpdateType, boolean allowed) {
        if (appUpdateType == AppUpdateType.FLEXIBLE) {
            flexibleAllowed = allowed;
        } else if (appUpdateType == AppUpdateType.IMMEDIATE) {
            immediateAllowed = allowed;
        }
    }

    /** Sets the install status and hands it, on this thread, to every registered listener. */
    public static void pushInstallState(final int status) {
        List<InstallStateUpdatedListener> targets;
        synchronized (FakeStore.class) {
            installStatus = status;
            targets = new ArrayList<>(listeners);
        }
        // Outside the lock, as a listener may call back into the store (completeUpdate).
        InstallState state = new InstallState() {
            @Override
            public int installStatus() {
                return status;
            }
        };
        for (InstallStateUpdatedListener listener : targets) {
            listener.onStateUpdate(state);
        }
    }

    public static synchronized int getListenerCount() {
        return listeners.size();
    }

    public static synchronized int getStartUpdateFlowCount() {
        return startUpdateFlowCount;
    }

    /** The AppUpdateType of the last startUpdateFlowForResult, or -1. */
    public static synchronized int getLastUpdateFlowType() {
        return lastUpdateFlowType;
    }

    /** The request code of the last startUpdateFlowForResult, or -1. */
    public static synchronized int getLastUpdateFlowRequestCode() {
        return lastUpdateFlowRequestCode;
    }

    public static synchronized int getCompleteUpdateCount() {
        return completeUpdateCount;
    }

    public static synchronized int getLaunchReviewFlowCount() {
        return launchReviewFlowCount;
    }

    private static synchronized AppUpdateInfo snapshot() {
        final int availability = updateAvailability;
        final int status = installStatus;
        final boolean flexible = flexibleAllowed;
        final boolean immediate = immediateAllowed;
        return new AppUpdateInfo() {
            @Override
            public int updateAvailability() {
                return availability;
            }

            @Override
            public boolean isUpdateTypeAllowed(int appUpdateType) {
                if (availability != UpdateAvailability.UPDATE_AVAILABLE) return false;
                if (appUpdateType == AppUpdateType.FLEXIBLE) return flexible;
                return appUpdateType == AppUpdateType.IMMEDIATE && immediate;
            }

            @Override
            public int installStatus() {
                return status;
            }
        };
    }

    /** Used by AppUpdateManagerFactory. */
    public static AppUpdateManager appUpdateManager() {
        return new AppUpdateManager() {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                return new DoneTask<>(snapshot());
            }

            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
                // Like Play Core, a flow starts only for a type the info allows.
                if (!info.isUpdateTypeAllowed(appUpdateType)) return false;
                synchronized (FakeStore.class) {
                    startUpdateFlowCount++;
                    lastUpdateFlowType = appUpdateType;
                    lastUpdateFlowRequestCode = requestCode;
                }
                return true;
            }

            @Override
            public Task<Void> completeUpdate() {
                synchronized (FakeStore.class) {
                    completeUpdateCount++;
                }
                return new DoneTask<>(null);
            }

            @Override
            public void registerListener(InstallStateUpdatedListener listener) {
                synchronized (FakeStore.class) {
                    listeners.add(listener);
                }
            }

            @Override
            public void unregisterListener(InstallStateUpdatedListener listener) {
                synchronized (FakeStore.class) {
                    listeners.remove(listener);
                }
            }
        };
    }

    /** Used by ReviewManagerFactory. */
    public static ReviewManager reviewManager() {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new DoneTask<ReviewInfo>(new ReviewInfo() {
                });
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                synchronized (FakeStore.class) {
                    launchReviewFlowCount++;
                }
                return new DoneTask<>(null);
            }
        };
    }

    /** A task that has already succeeded with its result. */
    private static final class DoneTask<T> extends Task<T> {
        private final T result;

        DoneTask(T result) {
            this.result = result;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            listener.onSuccess(result);
            return this;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public T getResult() {
            return result;
        }
    }
}
