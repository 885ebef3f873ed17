// Stand-in for Firebase Crashlytics, which no registry here serves: it reports nothing and only
// records each exception handed to recordException for tests and the start to read.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final List<Throwable> EXCEPTIONS = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        synchronized (EXCEPTIONS) {
            EXCEPTIONS.add(throwable);
        }
        Log.w("FirebaseCrashlytics", "recordException", throwable);
    }

    /** A snapshot of the exceptions recorded since the last clear, oldest first. */
    public static List<Throwable> getRecordedExceptions() {
        synchronized (EXCEPTIONS) {
            return new ArrayList<>(EXCEPTIONS);
        }
    }

    public static void clearRecordedExceptions() {
        synchronized (EXCEPTIONS) {
            EXCEPTIONS.clear();
        }
    }
}
