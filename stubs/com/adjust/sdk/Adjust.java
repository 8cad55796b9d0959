// Stand-in for Adjust's SDK (com.adjust.sdk), which is not served: it logs each tracked event's token.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static final String TAG = "Adjust";

    /**
     * Nothing is sent, unlike Adjust's SDK, which queues the event for its servers.
     */
    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event.eventToken);
    }
}
