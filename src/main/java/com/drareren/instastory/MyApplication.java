/*
 * Application entry point that, in onCreate, records itself as a static instance, initializes the
 * preferences with the application context, applies the stored night-mode preference as the
 * process-wide default and then sets up logging. The preferences must be initialized before
 * getNightMode is read, so that order matters.
 */
package com.drareren.instastory;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.drareren.instastory.authtask.CookieHelper;
import com.drareren.instastory.logging.LoggingSetup;
import com.drareren.instastory.utils.AppPreferences;

public class MyApplication extends Application {

    private static MyApplication instance;

    private CookieHelper authHelper;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Creates one CookieHelper on first use; synchronized so two threads calling at once cannot
     * each create one.
     */
    public synchronized CookieHelper getAuthHelper() {
        if (authHelper == null) {
            authHelper = new CookieHelper(this);
        }

        return authHelper;
    }

    protected void applyNightMode(int nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance returns this object for code that runs later in
        // onCreate.
        instance = this;

        AppPreferences.getInstance().init(getApplicationContext());

        int loadingNightMode = mapNightMode(AppPreferences.getInstance().getNightMode());
        applyNightMode(loadingNightMode);

        LoggingSetup.init();
    }

    // Maps the stored theme preference to a night mode value
    protected int mapNightMode(int nightMode) {
        // Traced: 0 gives 1, 2 gives 2, and 1 or any other value gives -1.
        switch (nightMode) {
            case 0:
                return 1;
            case 2:
                return 2;
        }
        return -1;
    }

}
