// Stand-in for Inneractive's SDK (com.fyber.inneractive.sdk.external), which is not served: a spot answers its request on the main looper and holds the loaded ad, until it is destroyed.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);

        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);
    }

    private RequestListener requestListener;
    boolean ready;

    public void addUnitController(InneractiveFullscreenUnitController controller) {
        controller.spot = this;
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    /**
     * The request's spot id is never read, so every request gets the same answer, unlike
     * Inneractive's SDK, which loads an ad for that spot.
     */
    public void requestAd(InneractiveAdRequest request) {
        InneractiveAdManager.post(() -> {
            // a destroyed spot answers nothing
            if (requestListener == null) return;
            InneractiveErrorCode failure = InneractiveAdManager.requestFailure();
            ready = failure == null;
            if (ready) {
                requestListener.onInneractiveSuccessfulAdRequest(this);
            } else {
                requestListener.onInneractiveFailedAdRequest(this, failure);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
        requestListener = null;
    }
}
