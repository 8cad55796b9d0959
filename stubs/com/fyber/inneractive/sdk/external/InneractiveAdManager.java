// Stand-in for Inneractive's SDK (com.fyber.inneractive.sdk.external), which is not served: ad services
// are not rebuilt here. initialize records that the SDK is started; requests fill unless a test has
// switched the network to no fill.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InneractiveAdManager {
    private static boolean initialized;
    private static boolean noFill;

    public static void initialize(Context context, String appId) {
        // Context and app id are ignored, so any id counts as started, unlike the real SDK, which
        // uses the app id.
        initialized = true;
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    /** Test switch: no ad is filled while on. */
    public static void setNoFill(boolean on) {
        noFill = on;
    }

    /** Null when a request fills, else the error that it reports. */
    static InneractiveErrorCode requestFailure() {
        if (!initialized) return InneractiveErrorCode.SDK_NOT_INITIALIZED;
        return noFill ? InneractiveErrorCode.NO_FILL : null;
    }

    /** Answers come later on the main looper, never inside the call. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
