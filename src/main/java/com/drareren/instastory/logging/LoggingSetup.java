package com.drareren.instastory.logging;

public class LoggingSetup {

    /**
     * Plants the tree that reports errors to Crashlytics.
     */
    public static void init() {
        // A new CrashlyticsTree is created on every call to init.
        timber.log.Timber.plant(new CrashlyticsTree());
    }

}
