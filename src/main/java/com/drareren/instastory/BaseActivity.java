/*
 * Base activity that adds an up button to the action bar when the options menu is created, closes
 * the screen when that button is pressed, and lets subclasses force a local night mode and turn
 * stored theme values into night-mode values.
 */
package com.drareren.instastory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    /**
     * Acts only on a fresh start; after recreate() the activity comes back with a non-null saved
     * state, so the mode is set once and the recreate does not repeat.
     */
    protected void applyLocalNightMode(Bundle savedInstanceState, int nightMode) {
        if (savedInstanceState == null) {
            getDelegate().setLocalNightMode(nightMode);
            recreate();
        }
    }

    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button only finishes the screen; the item is still passed to the parent so its
        // result decides the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Traced: 0 gives 1, 2 gives 2, and 1 or any other value falls through to -1.
     */
    protected int mapNightMode(int nightMode) {

        switch (nightMode) {
            case 0:
                return 1;
            case 2:
                return 2;
        }

        return -1;
    }

}
