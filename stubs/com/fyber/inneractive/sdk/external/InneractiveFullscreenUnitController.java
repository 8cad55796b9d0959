// Stand-in for Inneractive's SDK (com.fyber.inneractive.sdk.external), which is not served: it shows its spot's ad full screen and plays the show's callbacks on the main looper.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveFullscreenUnitController {
    InneractiveAdSpot spot;
    private InneractiveAdViewVideoContentController contentController;
    private InneractiveFullscreenAdEventsListener eventsListener;

    public void addContentController(InneractiveAdViewVideoContentController controller) {
        contentController = controller;
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        eventsListener = listener;
    }

    public void show(Context context) {
        if (spot == null || !spot.ready) return;
        spot.ready = false;
        // No activity opens and the video completes at once with no onProgress, unlike the SDK's
        // full screen player.
        InneractiveAdManager.post(() -> {
            eventsListener.onAdImpression(spot);
            contentController.eventsListener.onCompleted();
            eventsListener.onAdDismissed(spot);
        });
    }
}
