// Stand-in for InMobi's SDK (com.inmobi.sdk), which is not served: ad services are not rebuilt here.
// init records that the SDK is started; loads then fill for any id unless a test has switched
// the network to no fill.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.InMobiAdRequestStatus;

public class InMobiSdk {
    private static boolean started;
    private static boolean noFill;

    public static void init(Context context, String accountId) {
        started = true;
    }

    /** Test switch: no ad is filled while on. */
    public static void setNoFill(boolean on) {
        noFill = on;
    }

    /** Null when a load fills, else the failure that the load reports. */
    public static InMobiAdRequestStatus loadFailure() {
        if (!started) return new InMobiAdRequestStatus("SDK not initialized");
        return noFill ? new InMobiAdRequestStatus("No fill") : null;
    }

    /** Answers come later on the main looper, never inside the call. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
