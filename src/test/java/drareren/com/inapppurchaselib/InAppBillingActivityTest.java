/*
 * Starts InAppBillingActivity with ITEM_SKU_EXTRA as its only extra and expects it to be finishing
 * once setup() returns, so create through resume with incomplete extras ends the screen.
 */
package drareren.com.inapppurchaselib;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drareren.instastory.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
}
