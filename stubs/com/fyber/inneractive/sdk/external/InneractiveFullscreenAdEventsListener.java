// Stand-in for Inneractive's SDK (com.fyber.inneractive.sdk.external), which is not served: the full screen ad's callbacks.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullscreenAdEventsListener {
    void onAdImpression(InneractiveAdSpot spot);

    void onAdClicked(InneractiveAdSpot spot);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot spot);

    void onAdWillOpenExternalApp(InneractiveAdSpot spot);

    void onAdDismissed(InneractiveAdSpot spot);
}
