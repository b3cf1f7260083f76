package drareren.com.inapppurchaselib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by SKU, as the billing service reported them.
 * Part of the IabHelper stand-in (see IabHelper).
 */
public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
