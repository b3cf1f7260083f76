/*
 * Robolectric tests for the reels tray screen, covering two behaviours. The first is that a Pro
 * purchase reported through the billing callback does not outlast a restart when the store's query
 * says nothing was bought, so the native ad is asked for again. The second is that back first
 * closes the navigation drawer, and only a second back finishes the activity when no review flow
 * was obtained. Each test signs in and opens the tray through openTray, which drains the main
 * looper before any assertion.
 */
package com.drareren.instastory.taskreelstray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.drareren.instastory.AppTestCase;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.BillingManager;
import com.drareren.instastory.utils.ReviewViewModel;
import com.drareren.storysaver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

public class ReelsTrayPremiumAndReviewTest extends AppTestCase {

    /**
     * Runs the full create, start and resume cycle, then idles the main looper so that tasks
     * posted during setup have run. Without the idle, the checks could read state from before
     * those tasks.
     */
    private static ReelsTrayActivity openTray() {
        ReelsTrayActivity tray = Robolectric.buildActivity(ReelsTrayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tray;
    }

    @Test
    public void restoreAnswersNotBoughtSoTheNativeAdIsAskedForEvenAfterAPurchase() throws Exception {
        signIn("alice", "alice-pass-1");
        ReelsTrayActivity tray = openTray();
        assertFalse(AppPreferences.getInstance().isPremiumVersion());
        assertTrue(tray.hasNativeAd());
        // The ad stand-in has no fill, so the ad's place stays hidden.
        assertEquals(View.GONE, tray.findViewById(R.id.nativeAdView).getVisibility());

        // A purchase reported through the code's own purchase callback marks Pro ...
        Purchase bought = new Purchase("{\"productId\":\"com.drareren.storysaver.proversion.button\","
                + "\"purchaseState\":0,\"purchaseToken\":\"token-1\",\"acknowledged\":true}", "signature");
        // Response code 0 is the billing library's OK code. The list holds one acknowledged
        // purchase in state 0, and after this call the premium flag reads true.
        new BillingManager(tray, tray, false).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(bought));
        assertTrue(AppPreferences.getInstance().isPremiumVersion());

        // ... but the next start asks the store again, which answers "not bought" here.
        ReelsTrayActivity next = openTray();
        assertFalse(AppPreferences.getInstance().isPremiumVersion());
        assertTrue(next.hasNativeAd());
    }

    @Test
    public void backClosesTheDrawerThenLeavesWithoutAReviewWhenNoStoreAnswers() {
        signIn("alice", "alice-pass-1");
        ReelsTrayActivity tray = openTray();
        // viewModel is a private field, read by reflection. A ReviewManager that is present while
        // ReviewInfo is still null means no review flow is ready when back is pressed.
        ReviewViewModel review = ReflectionHelpers.getField(tray, "viewModel");
        assertNotNull(review.getReviewManager());
        assertNull(review.getReviewInfo());

        DrawerLayout drawer = tray.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it, so the activity must not be finishing yet.
        tray.onBackPressed();
        assertFalse(tray.isFinishing());
        // The drawer slides shut as it is drawn, and nothing draws here: end the slide at once.
        drawer.closeDrawer(GravityCompat.START, false);

        // With the drawer shut and no ReviewInfo, this second back goes straight to finishing the
        // activity.
        tray.onBackPressed();
        assertTrue(tray.isFinishing());
    }
}
