/*
 * Parses a purchase's JSON once, at construction. It keeps the raw JSON and the signature beside
 * the fields taken from it, because verification must run over the exact string that was received.
 */
package com.lornerix.simulation.offroadtruck.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, as Google Play's billing service reports it: its JSON and the signature over it.
 */
public class Purchase {
    String mItemType;
    String mSku;
    long mPurchaseTime;
    String mDeveloperPayload;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        // optString gives "" and optLong gives 0 for a missing key, so only malformed JSON makes
        // the constructor throw.
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mDeveloperPayload = o.optString("developerPayload");
        // Reads "token" first, then "purchaseToken", and falls back to "". An empty token makes
        // IabHelper.consume fail before it calls the service.
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
