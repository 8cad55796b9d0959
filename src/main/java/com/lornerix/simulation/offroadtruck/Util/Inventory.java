/*
 * Holds verified owned purchases keyed by sku. A second purchase with the same sku replaces the
 * first, and getPurchase returns null for an unknown sku.
 */
package com.lornerix.simulation.offroadtruck.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases, by sku.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
