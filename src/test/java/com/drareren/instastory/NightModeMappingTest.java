package com.drareren.instastory;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NightModeMappingTest extends AppTestCase {

    @Test
    public void storedChoiceMapsToTheNightModeApplied() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, app.mapNightMode(0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, app.mapNightMode(1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, app.mapNightMode(2));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, app.mapNightMode(7));
    }
}
