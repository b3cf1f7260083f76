package drareren.com.inapppurchaselib.util;

/**
 * One in-app purchase: the SKU bought and the payload given when the purchase flow started.
 * Part of the IabHelper stand-in (see IabHelper).
 */
public class Purchase {

    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
