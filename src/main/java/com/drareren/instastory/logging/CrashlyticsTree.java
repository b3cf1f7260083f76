package com.drareren.instastory.logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Priorities below Log.ERROR return false. Without a throwable, the message is wrapped in a new
 * Exception so recordException still receives one.
 */
public class CrashlyticsTree extends timber.log.Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (t != null) {
            FirebaseCrashlytics.getInstance().recordException(t);
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Exception(message));
        }
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= Log.ERROR;
    }
}
