/*
 * Opens RatingActivity through its newIntent factory once per button and checks the message, which
 * embeds the app name passed in. It then clicks the button and reads the finish state, result code
 * and RESULT_BUTTON_EXTRA from Robolectric's ShadowActivity.
 */
package com.drareren.ratingdialoglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drareren.instastory.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class RatingActivityTest extends AppTestCase {

    @Test
    public void eachButtonReturnsItsResultToTheCaller() {
        // Each row holds a button id, the expected result code and the expected extra. For Later,
        // -1 is also the getIntExtra default, so the row passes whether the extra is absent or -1.
        int[][] cases = {
                {R.id.btnNoThanks, Activity.RESULT_OK, 1},
                {R.id.btnRateNow, Activity.RESULT_OK, 2},
                {R.id.btnLater, Activity.RESULT_CANCELED, -1},
        };
        for (int[] c : cases) {
            Intent intent = RatingActivity.newIntent(RuntimeEnvironment.getApplication(),
                    android.R.drawable.sym_def_app_icon, "Story Saver");
            // A new activity per row, so one click's result cannot carry into the next.
            RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
            assertEquals("If you enjoy Story Saver, would you rate it? It only takes a moment.",
                    ((TextView) rating.findViewById(R.id.txtMesage)).getText().toString());

            rating.findViewById(c[0]).performClick();

            ShadowActivity shadow = shadowOf(rating);
            assertTrue(rating.isFinishing());
            assertEquals(c[1], shadow.getResultCode());
            assertEquals(c[2], shadow.getResultIntent().getIntExtra("RESULT_BUTTON_EXTRA", -1));
        }
    }
}
