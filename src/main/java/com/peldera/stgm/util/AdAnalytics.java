/*
 * Writes debug, error and info lines under one tag. While facebook is true, ad events and
 * purchases also go out as Facebook app events. Every event and purchase line carries level and
 * umengAnalyticsType, so it shows whatever values were set last.
 */
package com.peldera.stgm.util;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.peldera.stgm.plugin.PluginContext;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * The SDK's log and analytics. Events carry the player's level and the analytics type that the game
 * set; while facebook is on, they also go to Facebook's app events.
 */
public class AdAnalytics {

    public static final String TAG = "AdAnalytics";

    /**
     * Off until set. While it is false, only the log line is written.
     */
    public static boolean facebook = false;
    public static int level = 0;
    public static int umengAnalyticsType = 0;

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logEvent(String source, String event, String platform, String type, String page, String detail) {
        // Example: logEvent("ad", "onAdShow", "inmobi", "interstitial", "main", null) with level
        // 12 and type 1 writes "ad onAdShow platform:inmobi type:interstitial page:main level:12
        // analyticsType:1"; a null detail adds nothing.
        Log.i(TAG, source + " " + event + " platform:" + platform + " type:" + type + " page:" + page
                + " level:" + level + " analyticsType:" + umengAnalyticsType + (detail == null ? "" : " " + detail));
        if (facebook) {
            Bundle params = new Bundle();
            params.putString("platform", platform);
            params.putString("type", type);
            params.putString("page", page);
            params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, String.valueOf(level));
            // A new logger is made for each event from PluginContext.context.
            AppEventsLogger.newLogger(PluginContext.context).logEvent(event, params);
        }
    }

    public static void logPurchase(String orderId, String sku, double price, String currency) {
        Log.i(TAG, "purchase order:" + orderId + " sku:" + sku + " price:" + price + " " + currency
                + " level:" + level + " analyticsType:" + umengAnalyticsType);
        if (facebook) {
            Bundle params = new Bundle();
            params.putString("order_id", orderId);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, sku);
            // The price goes in through BigDecimal.valueOf, which keeps the double's shortest
            // decimal form. currency must be an ISO 4217 code, or Currency.getInstance throws.
            AppEventsLogger.newLogger(PluginContext.context)
                    .logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), params);
        }
    }
}
