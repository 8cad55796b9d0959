// Stand-in for Google Play's in-app billing service (billing is not rebuilt here). It answers
// unpaid: nothing is owned and a buy ends not bought. Only a test's own call lets a buy go through;
// then the purchase is owned until consumed, signed with a signature that no app key verifies, as
// the stand-in holds none.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlayBillingService extends IInAppBillingService.Stub {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_NOT_OWNED = 8;
    private static final String SIGNATURE = Base64.encodeToString("not signed".getBytes(), Base64.NO_WRAP);

    private static boolean buysGoThrough;

    private final Context context;
    // purchase token -> purchase data
    private final Map<String, String> owned = new LinkedHashMap<>();

    public PlayBillingService(Context context) {
        this.context = context;
    }

    /** Test switch: buys go through while on. */
    public static void setBuysGoThrough(boolean on) {
        buysGoThrough = on;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Subscriptions ("subs") get DEVELOPER_ERROR here, while Play's version 3 service can
        // answer OK for them.
        return apiVersion == 3 && "inapp".equals(type) ? OK : DEVELOPER_ERROR;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!"inapp".equals(type)) {
            answer.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
        } else if (!buysGoThrough) {
            answer.putInt("RESPONSE_CODE", USER_CANCELED);
        } else {
            String token = UUID.randomUUID().toString();
            String data;
            try {
                data = new JSONObject().put("orderId", "GPA." + token).put("packageName", packageName)
                        .put("productId", sku).put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0).put("developerPayload", developerPayload)
                        .put("purchaseToken", token).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            owned.put(token, data);
            // the Play store's purchase screen answers with what the result intent carries
            Intent result = new Intent("com.android.vending.billing.PURCHASE");
            result.putExtra("RESPONSE_CODE", OK);
            result.putExtra("INAPP_PURCHASE_DATA", data);
            result.putExtra("INAPP_DATA_SIGNATURE", SIGNATURE);
            answer.putInt("RESPONSE_CODE", OK);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, result, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // Type and continuation token are ignored: every owned purchase comes back in one page
        // without INAPP_CONTINUATION_TOKEN, whereas Play filters by type and pages long lists.
        for (String purchase : owned.values()) {
            try {
                skus.add(new JSONObject(purchase).getString("productId"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            data.add(purchase);
            signatures.add(SIGNATURE);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
    }
}
