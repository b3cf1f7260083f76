package drareren.com.inapppurchaselib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import drareren.com.inapppurchaselib.util.IabHelper;
import drareren.com.inapppurchaselib.util.IabResult;
import drareren.com.inapppurchaselib.util.Inventory;
import drareren.com.inapppurchaselib.util.Purchase;

public class InAppBillingActivity extends AppCompatActivity {

    private String logTag = "InAppBilling";
    private static String itemSku = "";
    private static String base64PublishKey = "";

    private IabHelper iabHelper;

    private void readIntentExtras() {
        Intent intent = getIntent();
        itemSku = intent.getStringExtra("ITEM_SKU_EXTRA");
        base64PublishKey = intent.getStringExtra("BASE64_PUBLISH_KEY_EXTRA");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        // Create the helper, passing it our context and the public key to verify signatures with
        if (!TextUtils.isEmpty(itemSku) && !TextUtils.isEmpty(base64PublishKey)) {
            iabHelper = new IabHelper(this, base64PublishKey);
            iabHelper.enableDebugLogging(true);
            iabHelper.startSetup(setupListener);
        } else {
            Log.d(logTag, "Error get item_sku and base_publish_key!");
            finish();
        }
    }

    private void finishWithResultOk() {
        setResult(RESULT_OK, null);
        finish();
    }

    IabHelper.OnIabSetupFinishedListener setupListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult result) {
            if (!result.isSuccess()) {
                // Oh noes, there was a problem.
                Log.d(logTag, "Setup In App Billing Fail!");
                return;
            }

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null)
                return;

            Log.d(logTag, "Setup In App Billing Success!");
            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            iabHelper.queryInventoryAsync(inventoryListener);
        }
    };


    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.d(logTag, "Fail to query inventory: " + result.getMessage());
                return;
            }

            Log.d(logTag, "Query inventory was successful.");

            // Do we already own the item?

            if (inventory.getPurchase(itemSku) != null) {
                Log.i(logTag, "Purchase existed consume now!");
                finishWithResultOk();
            } else {
                Log.d(logTag, "Purchase new item");
                //payload được gán bỏ trống
                iabHelper.launchPurchaseFlow(InAppBillingActivity.this, itemSku, 10001,
                        purchaseFinishedListener, "");
            }
        }
    };

    boolean verifyPurchase(Purchase purchase) {
        purchase.getDeveloperPayload();
        return true;
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) {
                finish();
                return;
            }

            if (result.isFailure()) {
                Log.d(logTag, "Error purchase finish listener: " + result.getMessage());
                finish();
                return;
            }

            if (!verifyPurchase(purchase)) {
                Log.d(logTag, "Error purchasing. Authenticity verification failed. " + result.getMessage());
                finish();
                return;
            }

            if (purchase.getSku().equals(itemSku)) {
                Log.d(logTag, "Consume purchase");
                // bought the item, return the result to the caller
                finishWithResultOk();
            }

        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        if (iabHelper == null) finish();

        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(logTag, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }
}
