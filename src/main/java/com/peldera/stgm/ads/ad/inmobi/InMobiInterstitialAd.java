/*
 * Singleton adapter that drives an InMobi interstitial through the BaseInterstitialAd contract.
 * loadAd checks SDK initialisation and the request throttle, creates the InMobiInterstitial once
 * and reuses it, then calls load(). SDK callbacks update the shared ready and loading flags. They
 * turn display, dismiss, click and reward events into calls on the inherited listener. show() only
 * plays the ad after a successful load and clears ready first, so each load allows at most one
 * show.
 */
package com.peldera.stgm.ads.ad.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.peldera.stgm.ads.ad.BaseInterstitialAd;
import com.peldera.stgm.ads.model.AdData;
import com.peldera.stgm.plugin.PluginContext;
import com.peldera.stgm.util.AdAnalytics;

import java.util.Map;

public class InMobiInterstitialAd extends BaseInterstitialAd {

    private final String name = "InMoBi interstitial";

    private static final InMobiInterstitialAd INSTANCE = new InMobiInterstitialAd();

    /**
     * Request-time value fed to AdUtil.canRequest and AdUtil.updateRequestTime for throttling.
     */
    private long lastRequestTime = 0;
    /**
     * Built on the first accepted load and reused for later loads, so its listener is attached
     * once.
     */
    private InMobiInterstitial interstitial = null;
    private boolean loading = false;

    private InMobiInterstitialAd() {

    }

    public static InMobiInterstitialAd getInstance() {
        return INSTANCE;
    }

    @Override
    public void show(String page) {
        try {
            AdAnalytics.log(name + " showInterstitial is ready:" + ready);

            // ready is cleared before show(), so it stays false even when show throws; the
            // exception goes to onAdError.
            if (ready && interstitial != null) {
                ready = false;
                interstitial.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdError(adData, name + " error",e);
        }
    }

    @Override
    public void loadAd(AdData adData) {
        // Proceeds when no load is in flight, or whenever adData is null, handing the data to the
        // base class first.
        if (!loading || adData == null) {
            super.loadAd(adData);
            loadInterstitial();
        } else {
            AdAnalytics.log(name + " cacheAd loadAd，loading:" + loading);
        }
    }

    @Override
    public boolean isReady() {
        AdAnalytics.log(name + " isReady:" + ready);
        return ready;
    }

    @Override
    public String getPlatform() {
        return "inmobi";
    }

    // ========================
    // private method
    // ========================

    private void loadInterstitial() {
        if (!AdUtil.initialized) {
            AdAnalytics.log(name + " un init");
            return;
        }

        // The request time is passed through updateRequestTime even when the throttle refuses this
        // call.
        boolean beyond = AdUtil.canRequest(lastRequestTime);
        lastRequestTime = AdUtil.updateRequestTime(lastRequestTime);
        if (!beyond) {
            AdAnalytics.log(name + " request time not beyond 20 second");
            return;
        }

        // onAdInit fires only when the interstitial is first created. An id of exactly zero stops
        // creation silently, and a null context leaves the field null, so no load starts.
        if (interstitial == null) {
            if (PluginContext.context != null) {
                long id = AdUtil.getAdId("InMoBiInterstitialId");
                if (id == 0) {
                    return;
                }
                listener.onAdInit(adData, adData.adId);
                interstitial = new InMobiInterstitial(
                        PluginContext.context, id, createListener());
            }
        }

        try {
            if (interstitial != null) {
                // loading is set before load() is called; onAdStartLoad follows only if load()
                // returns without throwing.
                loading = true;
                AdAnalytics.log(" cacheAd start load");
                interstitial.load();
                listener.onAdStartLoad(adData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdError(adData, name + " start load error", e);
        }
    }

    private InMobiInterstitial.InterstitialAdListener2 createListener() {
        return new InMobiInterstitial.InterstitialAdListener2() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                // Success sets ready and clears loading, then passes this singleton to the
                // listener as the showable ad.
                ready = true;
                loading = false;
                AdAnalytics.log(name + " cacheAd onAdLoadSucceeded loading:" + loading);
                InMobiInterstitialAd.this.listener.onAdLoadSucceeded(adData, InMobiInterstitialAd.getInstance());
            }

            @Override
            public void onAdLoadFailed(
                    InMobiInterstitial inMobiInterstitial,
                    InMobiAdRequestStatus status) {
                // Failure clears both flags so the next loadAd goes through; the listener gets the
                // SDK status message with no exception.
                String error = AdUtil.getErrorMessage(status);
                ready = false;
                loading = false;
                InMobiInterstitialAd.this.listener.onAdError(
                        adData,
                        name + "," + "error:" + error,
                        null);
                AdAnalytics.logError(name + " onAdLoadFailed,error:" + error);
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                AdAnalytics.log(name + " onAdReceived");
                // Receiving ad data clears loading but not ready; only onAdLoadSucceeded makes the
                // ad showable.
                loading = false;
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                AdAnalytics.log(name + " onAdDisplayFailed");
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                AdAnalytics.log(name + " onAdWillDisplay");
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                AdAnalytics.log(name + " onAdDisplayed");
                // The listener's show event is tied to the SDK's displayed callback, not to the
                // show() call.
                InMobiInterstitialAd.this.listener.onAdShow(adData);
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                AdAnalytics.log(name + " onAdDismissed");
                // Closing clears loading; ready was already cleared in show(), and the isReady()
                // call only logs it.
                loading = false;
                isReady();
                InMobiInterstitialAd.this.listener.onAdClosed(adData);
            }

            @Override
            public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                AdAnalytics.log(name + " onAdInteraction");
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                AdAnalytics.log(name + " onUserLeftApplication");
                // Leaving the application is what this adapter reports as a click.
                InMobiInterstitialAd.this.listener.onAdClicked(adData);
            }

            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                AdAnalytics.log(name + " onAdRewardActionCompleted");
                // The completed reward action is forwarded as onRewarded for the current adData.
                InMobiInterstitialAd.this.listener.onRewarded(adData);
            }
        };
    }
}
