/*
 * Wraps the ironSource interstitial in one shared instance. loadAd installs a single SDK-wide
 * interstitial listener on first use and asks the SDK to load. The listener then sets the ready
 * and loading flags and forwards load, show, click and close events to eventDispatcher. showAd
 * records the page on the current ad data and asks the SDK to show, and the results again come
 * back through the listener.
 */
package com.peldera.stgm.ads.ad.ironsource;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.peldera.stgm.ads.ad.BaseInterstitialAd;
import com.peldera.stgm.ads.model.AdData;

public class IronSourceInterstitialAd extends BaseInterstitialAd
{
	private static IronSourceInterstitialAd instance = new IronSourceInterstitialAd();
	private IronSourceInterstitialAd() {

	}
	public static IronSourceInterstitialAd getInstance() {
		return instance;
	}

	@Override
	public void loadAd(AdData data) {
        // While a load is in progress, a call with data is dropped. Otherwise the base load runs
        // first, and canLoad decides whether the SDK is contacted.
        if(loading && data != null) {

        } else {
            super.loadAd(data);
            if (canLoad()) {
                try {
                    // The listener is set on the static IronSource API, so it is created once and
                    // kept for all later loads.
                    if (interstitialListener == null) {
                        interstitialListener = createListener();
                        IronSource.setInterstitialListener(interstitialListener);
                    }
                    IronSource.loadInterstitial();
                    // Start of load is reported only when loadInterstitial returned without
                    // throwing; an exception is reported as an error instead.
                    eventDispatcher.onAdStartLoad(adData);
                } catch (Exception e) {
                    eventDispatcher.onAdError(adData, "ironSource load error!", e);
                }
            }
        }
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public String getNetworkName() {
		return "ironsource";
	}

	private InterstitialListener interstitialListener = null;
	public InterstitialListener createListener() {
        return new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                ready = true;
                loading = false;
                // Reports the shared instance as the ad that finished loading.
                eventDispatcher.onAdLoadSucceeded(adData, getInstance());
            }
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                ready = false;
                eventDispatcher.onAdNoFound(adData);
                if(error != null)
                {
                    eventDispatcher.onAdError(adData, error.getErrorMessage(), null);
                } else {
                    eventDispatcher.onAdError(adData, "ironSource load error!", null);
                }
                onLoadFailed();
            }

            @Override
            public void onInterstitialAdOpened() {
                eventDispatcher.onAdView(adData);
            }

            @Override
            public void onInterstitialAdClosed() {
                eventDispatcher.onAdClosed(adData);
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                // Ready drops as soon as the show succeeds, so isReady stays false until the next
                // onInterstitialAdReady.
                ready = false;
                eventDispatcher.onAdShow(adData);
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                ready = false;
                if(error != null)
                {
                    eventDispatcher.onAdError(adData, error.getErrorMessage(), null);
                } else {
                    eventDispatcher.onAdError(adData, "ironSource interstitial show error!", null);
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                eventDispatcher.onAdClicked(adData);
            }
        };
	}

	@Override
	public void showAd(String page) {
		try {
			// The page is stored before showing so that the later show, click and close events
			// carry it in adData.
			adData.page = page;
			IronSource.showInterstitial();
        } catch (Exception e) {
            eventDispatcher.onAdError(adData, "ironSource interstitial show error!", e);
        }
	}
}
