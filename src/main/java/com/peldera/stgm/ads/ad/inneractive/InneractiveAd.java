/*
 * Loads and shows a fullscreen video ad through the Inneractive SDK, using one shared instance.
 * loadAd initializes the SDK if needed, takes the placement id from the ad id, builds the spot
 * with its fullscreen unit and video content controller once, and sends a request. The request,
 * fullscreen and video listeners then report results through eventDispatcher and keep the ready
 * flag that isReady returns. showAd plays only once the spot reports ready. destroy releases the
 * spot, so the next loadAd builds a fresh one.
 */
package com.peldera.stgm.ads.ad.inneractive;

import android.app.Activity;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.peldera.stgm.ads.ad.BaseVideoAd;
import com.peldera.stgm.ads.model.AdData;
import com.peldera.stgm.plugin.PluginContext;
import com.peldera.stgm.util.AdAnalytics;

public class InneractiveAd extends BaseVideoAd
{
    /**
     * Created eagerly with a private constructor, so getInstance is the only way in and every
     * caller shares the same spot and flags.
     */
    private static InneractiveAd instance = new InneractiveAd();

    private InneractiveAd() {

    }

    public static InneractiveAd getInstance() {
        return instance;
    }

    private InneractiveAdSpot spot;
    private InneractiveFullscreenUnitController fullscreenUnit;

    @Override
    public void loadAd(AdData data) {
        // Initializing here lets loadAd run even before any separate SDK setup has happened.
        if(!InneractiveAdManager.wasInitialized()) {
            InneractiveSdkInitializer.initialize();
        }
        // A call with data while a request is in flight does nothing. A call with null data, or
        // any call when not loading, goes on to the base load.
        if(loading && data != null) {

        } else {
            super.loadAd(data);
            if (canLoad()) {
                // the ad id has the form "<prefix>_<placementId>"
                String[] placeArr = adData.adId.split("_");
                String placementId = "";
                // For example "video_1234" gives "1234". An id with no underscore, or with more
                // than one such as "a_b_c", leaves the placement empty, and no request is sent.
                if (placeArr != null && placeArr.length == 2) {
                    placementId = placeArr[1];
                }
                if (!TextUtils.isEmpty(placementId)) {
                    // The spot, its controllers and all listeners are built once and reused for
                    // every later request, until destroy.
                    if (spot == null) {
                        spot = InneractiveAdSpotManager.get().createSpot();
                        fullscreenUnit = new InneractiveFullscreenUnitController();
                        spot.addUnitController(fullscreenUnit);
                        InneractiveAdViewVideoContentController videoContentController = new InneractiveAdViewVideoContentController();
                        videoContentController.setEventsListener(videoListener);
                        fullscreenUnit.addContentController(videoContentController);
                        fullscreenUnit.setEventsListener(fullscreenListener);
                        spot.setRequestListener(requestListener);
                    }
                    // Each load sends a new request on the same reused spot.
                    InneractiveAdRequest request = new InneractiveAdRequest(placementId);
                    AdAnalytics.logEvent("InnerActiveVideo", "loadAd", "inneractive", "video", null, "adId：" + placementId);
                    spot.requestAd(request);
                }

            }
        }
    }

    @Override
    public void showAd(String page) {
        // Does nothing unless the spot exists and the SDK reports it ready, so a call before a
        // successful load or after destroy is ignored. The page argument is not used here.
        if(spot != null && spot.isReady() && fullscreenUnit != null)
        {
            fullscreenUnit.show(PluginContext.context);
        }
    }

    @Override
    public boolean isReady() {
        // Returns the flag rather than asking the SDK. A successful request sets it, and an
        // impression, a dismissal or a failed request clears it.
        return ready;
    }

    @Override
    public String getNetworkName() {
        return "inneractive";
    }


    /**
     * Reports the end of playback and player errors to the dispatcher; progress updates are
     * ignored.
     */
    private VideoContentListener videoListener = new VideoContentListener() {
        @Override
        public void onProgress(int progress, int duration) {
        }

        @Override
        public void onCompleted() {
            eventDispatcher.onAdViewEnd(adData);
        }

        @Override
        public void onPlayerError() {
            eventDispatcher.onAdError(adData,"show ad failed!", null);
        }
    };

    private InneractiveFullscreenAdEventsListener fullscreenListener = new InneractiveFullscreenAdEventsListener() {
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
            // Clearing ready at impression keeps isReady false while the shown ad is still on
            // screen.
            ready = false;
            eventDispatcher.onAdShow(adData);
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            eventDispatcher.onAdClicked(adData);
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            AdAnalytics.logEvent("InnerActiveVideo", "createEventListener", "inneractive", "banner",
                    adData.page, "inneractive EventsListener onAdWillCloseInternalBrowser");
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
            AdAnalytics.logEvent("InnerActiveVideo", "createEventListener", "inneractive", "banner",
                    adData.page, "inneractive EventsListener onAdWillOpenExternalApp");
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
            ready = false;
            eventDispatcher.onAdClosed(adData);
        }
    };

    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
//			Square! Video 视频广告调用loadAd失败时,该回调被触发.
            ready = false;
            // A failure is reported both as no fill and as an error carrying the SDK error code,
            // then passed to onLoadFailed in the base class.
            eventDispatcher.onAdNoFound(adData);
            eventDispatcher.onAdError(adData, "Failed loading Square! with error: " + inneractiveErrorCode, null);
            onLoadFailed();
        }

        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
//			Square! Video 视频广告调用loadAd成功时,该回调被触发.
            ready = true;
            // Clearing loading lets the next loadAd call with data go through instead of being
            // dropped.
            loading = false;
            eventDispatcher.onAdLoadSucceeded(adData, InneractiveAd.this);
        }
    };


    @Override
    public void destroy(Activity context) {
        if(spot != null) {
            // Only the spot is destroyed. The listener objects stay on this instance and are
            // attached again when loadAd rebuilds the spot.
            spot.destroy();
            spot = null;
        }
        super.destroy(context);
    }
}
