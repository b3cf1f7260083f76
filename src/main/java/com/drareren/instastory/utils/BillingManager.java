/*
 * Wraps the Play Billing client to sell and restore an in-app product and reports the premium
 * state through a PurchaseCallback. The caller constructs it with an activity, a callback and a
 * restoring flag, then calls initBillingClient(), which builds the client with this object as
 * purchase listener and connects. On successful setup, restoring mode checks existing purchases
 * and reports the result; otherwise product details are queried and handed to onSkuDetailsLoaded,
 * after which launchPurchaseFlow can run. Purchase results return through onPurchasesUpdated,
 * where unacknowledged purchases are acknowledged before premium is reported, and a lost
 * connection is reopened at once.
 */
package com.drareren.instastory.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {

    private Activity activity;
    private PurchaseCallback callback;
    /**
     * Chooses the branch in onBillingSetupFinished: true checks owned purchases, false loads
     * product details for a new purchase.
     */
    private boolean restoring;
    /**
     * Null until initBillingClient() runs; every method that touches it needs that call first.
     */
    private BillingClient billingClient;

    /**
     * onPremiumStatusChanged(true) may fire more than once, for example once per purchase in a
     * single update.
     */
    public interface PurchaseCallback  {
        void onSkuDetailsLoaded(List<SkuDetails> skuDetails);
        void onPremiumStatusChanged(boolean isPremium);
    }

    public BillingManager(Activity activity, PurchaseCallback callback, boolean restoring) {
        this.activity = activity;
        this.callback = callback;
        this.restoring = restoring;
    }

    private void acknowledgePurchase(Purchase purchase) {

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                billingResult -> onAcknowledged(billingResult));
    }

    /**
     * Synchronously reads cached in-app purchases and returns true at the first acknowledged one,
     * whatever its product id. A non-OK response or a null list gives false. Unacknowledged
     * purchases met before that point go to consumeOldPurchases unless their state is 2; purchases
     * after the first acknowledged one are not visited.
     */
    private boolean hasPremiumPurchase() {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
        if (purchasesResult.getResponseCode() == 0) {
            List<Purchase> purchases = purchasesResult.getPurchasesList();

            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.isAcknowledged()) {
                        return true;
                    } else {

                        // Consume old purchases that were never acknowledged
                        if (purchase.getPurchaseState() != 2) {
                            consumeOldPurchases(Collections.singletonList(purchase));
                        }
                    }
                }
            }
        }

        return false;
    }


    @SuppressLint("SwitchIntDef")
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {

        // Codes are compared as numbers; getResponseCodeName below maps them, so 0 is OK, 7
        // ITEM_ALREADY_OWNED and 1 USER_CANCELED.
        switch (result.getResponseCode()) {
            case 0:
                // With OK, an unacknowledged purchase reports premium only after onAcknowledged
                // sees success, while an acknowledged one reports it at once; a null list does
                // nothing.
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase);
                        } else {
                            callback.onPremiumStatusChanged(true);
                        }
                    }
                }
                break;
            case 7:
                // For an already owned item, ownership is re-read from the client's purchase cache
                // and reported as true or false.
                boolean isPremium = hasPremiumPurchase();
                callback.onPremiumStatusChanged(isPremium);
                break;
            case 1:
                // Ignore this case
                break;
            default:
                // Any other code is only logged; the callback is not called.
                timber.log.Timber.e(new BillingException("onPurchasesUpdated()", result.getResponseCode()));
                break;
        }
    }

    /**
     * Starts one asynchronous consume per purchase; results are only logged and never reach the
     * callback, so callers get no completion signal.
     */
    private void consumeOldPurchases(List<Purchase> purchases) {

        for (Purchase purchase : purchases) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, (consumptionResult, outToken) -> {
                if (consumptionResult.getResponseCode() == 0) {
                    timber.log.Timber.d("Consumed the old purchase that hasn't already been acknowledged");
                } else {
                    timber.log.Timber.d("Error consume the old purchase that hasn't already been acknowledged -> %s", consumptionResult.getResponseCode());
                }
            });
        }
    }

    /**
     * Only a successful acknowledgement unlocks premium; a failure is logged and no callback
     * fires.
     */
    private void onAcknowledged(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            callback.onPremiumStatusChanged(true);
        } else {
            timber.log.Timber.e(new BillingException("acknowledgeNonConsumablePurchasesAsync()", billingResult.getResponseCode()));
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // A failed setup reports false only in restoring mode; otherwise it is silent and no
        // product details arrive.
        if (billingResult.getResponseCode() == 0) {

            if (restoring) {
                boolean isPremium = hasPremiumPurchase();
                callback.onPremiumStatusChanged(isPremium);
            } else {
                querySkuDetails();
            }

        } else {
            if (restoring) {
                callback.onPremiumStatusChanged(false);
            }
        }
    }

    /**
     * The raw List is passed through unchanged; a failed query or a null list is dropped without a
     * callback.
     */
    private void onSkuDetailsQueried(BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
            callback.onSkuDetailsLoaded(skuDetailsList);
        }
    }


    @Override
    public void onBillingServiceDisconnected() {
        // Reconnecting leads to onBillingSetupFinished again, so the restore check or the product
        // query repeats after every reconnection.
        startConnection();
    }

    private void querySkuDetails() {

        List<String> skuList = new ArrayList<>();
        skuList.add("com.drareren.storysaver.proversion.button");
        // Requests details for the single in-app product id in skuList; onSkuDetailsQueried
        // receives them on completion.
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder().setSkusList(skuList).setType("inapp");

        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), (billingResult, skuDetailsList) -> onSkuDetailsQueried(billingResult, skuDetailsList));
    }

    /**
     * Carries a context label and a response code only for logging through Timber; it is never
     * thrown here.
     */
    private static class BillingException extends Exception {

        private String message;
        private int responseCode;

        BillingException(String message, int responseCode) {
            this.message = message;
            this.responseCode = responseCode;
        }

        @Override
        public String getMessage() {
            // For example, label onPurchasesUpdated() with code 3 gives "onPurchasesUpdated()
            // unsuccessful - responseCode = BILLING_UNAVAILABLE".
            return message + " unsuccessful - responseCode = " + getResponseCodeName(responseCode);
        }

        private String getResponseCodeName(int responseCode) {
            // Codes outside -2 to 8 keep this placeholder text.
            String responseName = "Not Know??";
            switch (responseCode) {
                case -1:
                    responseName = "SERVICE_DISCONNECTED";
                    break;
                case -2:
                    responseName = "FEATURE_NOT_SUPPORTED";
                    break;
                case 0:
                    responseName = "OK";
                    break;
                case 1:
                    responseName = "USER_CANCELED";
                    break;
                case 2:
                    responseName = "SERVICE_UNAVAILABLE";
                    break;
                case 3:
                    responseName = "BILLING_UNAVAILABLE";
                    break;
                case 4:
                    responseName = "ITEM_UNAVAILABLE";
                    break;
                case 5:
                    responseName = "DEVELOPER_ERROR";
                    break;
                case 6:
                    responseName = "ERROR";
                    break;
                case 7:
                    responseName = "ITEM_ALREADY_OWNED";
                    break;
                case 8:
                    responseName = "ITEM_NOT_OWNED";
                    break;
            }

            return responseName;
        }

    }

    public void launchPurchaseFlow(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        // Needs initBillingClient to have run. The outcome arrives in a(BillingResult, List), not here.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    private void startConnection() {
        billingClient.startConnection(BillingManager.this);
    }

    public void initBillingClient() {
        // Registers this as the purchase listener, then connects; the connection result arrives in
        // b(BillingResult).
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(BillingManager.this)
                .build();

        startConnection();
    }
}
