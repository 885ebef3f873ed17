// Stand-in for Play Core 1.x, which no registry here serves: the update flow kinds, with Play Core's values.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
