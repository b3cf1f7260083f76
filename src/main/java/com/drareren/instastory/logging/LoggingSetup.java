package com.drareren.instastory.logging;

public class LoggingSetup {

    /**
     * Plants the tree that reports errors to Crashlytics.
     */
    public static void init() {
        // A new CrashlyticsTree is created on every call to init.
        h.a.a_2.e(new CrashlyticsTree());
    }

}
