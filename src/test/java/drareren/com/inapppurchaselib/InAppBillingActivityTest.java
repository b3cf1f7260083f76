package drareren.com.inapppurchaselib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drareren.instastory.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class InAppBillingActivityTest extends AppTestCase {

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), InAppBillingActivity.class);
    }

    @Test
    public void missingExtrasFinishTheScreenAtOnce() {
        InAppBillingActivity screen = Robolectric.buildActivity(InAppBillingActivity.class,
                intent().putExtra("ITEM_SKU_EXTRA", "pro")).setup().get();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void withExtrasSetupReportsTheBillingServiceUnavailableAndNothingIsBought() {
        InAppBillingActivity screen = Robolectric.buildActivity(InAppBillingActivity.class, intent()
                .putExtra("ITEM_SKU_EXTRA", "pro")
                .putExtra("BASE64_PUBLISH_KEY_EXTRA", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("IabHelper").stream()
                .anyMatch(log -> log.msg.equals("No billing service on this device.")));
        assertTrue(ShadowLog.getLogsForTag("InAppBilling").stream()
                .anyMatch(log -> log.msg.equals("Setup In App Billing Fail!")));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
