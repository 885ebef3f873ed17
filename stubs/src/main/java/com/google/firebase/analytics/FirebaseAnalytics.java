// Stand-in for Firebase Analytics, which no registry here serves: it sends nothing anywhere and
// only records each logged event (name and a copy of its bundle) for tests and the start to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    /** One logEvent call as it arrived. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<LoggedEvent> EVENTS = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // A copy, so later changes by the caller don't alter what was recorded.
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        synchronized (EVENTS) {
            EVENTS.add(new LoggedEvent(name, copy));
        }
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + copy);
    }

    /** A snapshot of the events logged since the last clear, oldest first. */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void clearLoggedEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
