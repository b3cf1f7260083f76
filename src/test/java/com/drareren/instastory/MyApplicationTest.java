/*
 * Checks that MyApplication.onCreate registers itself as the instance and turns the stored night
 * mode into AppCompat's default.
 */
package com.drareren.instastory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatDelegate;

import com.drareren.instastory.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

public class MyApplicationTest extends AppTestCase {

    @Test
    public void startAppliesTheStoredNightModeAndLogsErrorsWithoutThrowing() {
        // The stored 2 must come out as MODE_NIGHT_YES; the default was reset to follow-system
        // before the test, so a pass shows onCreate applied it.
        AppPreferences.getInstance().setNightMode(2);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        app.onCreate();

        assertSame(app, MyApplication.getInstance());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The planted tree hands errors to Crashlytics, which must take them without throwing.
        Timber.e(new IllegalStateException("stored"), "error after start");
    }
}
