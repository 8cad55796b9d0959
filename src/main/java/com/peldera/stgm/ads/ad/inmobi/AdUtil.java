/*
 * Shared helpers for the InMobi units: a one-time SDK start with the InMoBiAccountId setting, a
 * request throttle on the clock since boot, placement ids read from AdConfig and error text. A
 * unit keeps its own last request time and passes it to canRequest or updateRequestTime.
 */
package com.peldera.stgm.ads.ad.inmobi;

import android.content.Context;
import android.os.SystemClock;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.sdk.InMobiSdk;
import com.peldera.stgm.ads.model.AdConfig;
import com.peldera.stgm.util.AdAnalytics;

/**
 * InMobi's start, ids and request throttle: a unit requests an ad at most once in 20 seconds, timed
 * by the clock since boot.
 */
public class AdUtil {

    /**
     * 20 000 ms; the check is strict, so a request exactly 20 s after the last is still refused.
     */
    private static final long REQUEST_INTERVAL = 20 * 1000;

    /**
     * Set only after InMobiSdk.init returns, so later calls to initSdk do nothing.
     */
    public static boolean initialized = false;

    public static void initSdk(Context context) {
        if (!initialized) {
            InMobiSdk.init(context, AdConfig.getInstance().get("InMoBiAccountId"));
            initialized = true;
        }
    }

    /** More than 20 seconds have passed since lastRequestTime. */
    public static boolean canRequest(long lastRequestTime) {
        // Example: last request at 5 000 ms, now 25 000, gives 20 000 > 20 000, false; at 25 001
        // it is true.
        return SystemClock.elapsedRealtime() - lastRequestTime > REQUEST_INTERVAL;
    }

    /** The time of the last request: now when a request may go, else lastRequestTime unchanged. */
    public static long updateRequestTime(long lastRequestTime) {
        return canRequest(lastRequestTime) ? SystemClock.elapsedRealtime() : lastRequestTime;
    }

    /** The InMobi placement id under key in the settings; 0 when absent or not a number. */
    public static long getAdId(String key) {
        String id = AdConfig.getInstance().get(key);
        try {
            // Example: "12x" throws, is logged and gives 0, the same as a missing key.
            return id == null ? 0 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            AdAnalytics.logError(key + " is not a placement id: " + id);
            return 0;
        }
    }

    public static String getErrorMessage(InMobiAdRequestStatus status) {
        return status == null ? "unknown error" : status.getMessage();
    }
}
