package drareren.com.inapppurchaselib.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * A stand-in for the in-app billing helper that InAppBillingActivity calls; the store's billing
 * service (version 3) can't be had here, and this class speaks no billing protocol. Setup fails:
 * billing unavailable when no store's service is installed, a bad response where one answers. Every
 * later call reports that the helper is not set up, so nothing is owned or bought.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_NOT_SET_UP = -1011;

    private static final String TAG = "IabHelper";

    private final Context context;

    private boolean debugLogging;
    private boolean setupDone;
    private ServiceConnection serviceConnection;

    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // The key would verify purchase signatures; no purchase can arrive without a store.
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /**
     * Binds the store's billing service. The listener hears the outcome: here, with no store, that
     * the billing service is unavailable.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        if (context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            logDebug("No billing service on this device.");
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The service answers only the version 3 binder protocol, which this helper does
                // not speak: in-app billing stays unsupported.
                listener.onIabSetupFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                        "Billing service version 3 is not supported."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                setupDone = false;
            }
        };
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        if (!setupDone) {
            listener.onQueryInventoryFinished(notSetUp("queryInventory"), null);
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        if (!setupDone) {
            purchaseListener = null;
            listener.onIabPurchaseFinished(notSetUp("launchPurchaseFlow"), null);
        }
    }

    /**
     * Takes the result of the store's purchase screen. Returns false when the result belongs to
     * another request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                "No purchase data in the store's answer."), null);
        return true;
    }

    public void dispose() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        setupDone = false;
        purchaseListener = null;
    }

    private IabResult notSetUp(String operation) {
        logDebug("Illegal state for " + operation + ": IAB helper is not set up.");
        return new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up.");
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
