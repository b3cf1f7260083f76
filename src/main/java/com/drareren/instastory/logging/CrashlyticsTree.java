package com.drareren.instastory.logging;

import android.util.Log;

import com.google.firebase.crashlytics.c_2;

/**
 * Priorities below Log.ERROR return false. Without a throwable, the message is wrapped in a new
 * Exception so c still receives one.
 */
public class CrashlyticsTree extends h.a.a_2.b_2 {

    @Override
    protected void j(int priority, String tag, String message, Throwable t) {
        if (t != null) {
            c_2.a().c(t);
        } else {
            c_2.a().c(new Exception(message));
        }
    }

    @Override
    protected boolean i(String tag, int priority) {
        return priority >= Log.ERROR;
    }
}
