/*
 * One shared instance that every ad unit reports to. Events are logged whether or not the game has
 * set a listener; until setAdListener runs, nothing is forwarded.
 */
package com.peldera.stgm.ads;

import com.peldera.stgm.AdListener;
import com.peldera.stgm.ads.ad.BaseAd;
import com.peldera.stgm.ads.common.AdManager;
import com.peldera.stgm.ads.model.AdData;
import com.peldera.stgm.util.AdAnalytics;

/**
 * Where every ad unit reports. Loads, no-fills, errors, closes and rewards go on to the game's
 * AdListener; every event is logged by AdAnalytics. A closed unit loads again, so that the next
 * show finds an ad.
 */
public class AdEventDispatcher {

    public static final AdEventDispatcher instance = new AdEventDispatcher();

    private AdListener adListener;

    private AdEventDispatcher() {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void onAdInit(AdData data, String adId) {
        log(data, "onAdInit", "adId:" + adId);
    }

    public void onAdStartLoad(AdData data) {
        log(data, "onAdStartLoad", null);
    }

    public void onAdLoadSucceeded(AdData data, BaseAd unit) {
        log(data, "onAdLoadSucceeded", null);
        if (adListener != null) {
            adListener.onAdLoadSucceeded(data);
        }
    }

    public void onAdNoFound(AdData data) {
        log(data, "onAdNoFound", null);
        if (adListener != null) {
            adListener.onAdNoFound(data);
        }
    }

    public void onAdError(AdData data, String message, Exception e) {
        // Errors go to logError, not logEvent, in the form "name type onAdError: message
        // exception". A null data or null exception leaves its part out.
        AdAnalytics.logError((data == null ? "" : data.name + " " + data.type + " ") + "onAdError: " + message
                + (e == null ? "" : " " + e));
        if (adListener != null) {
            adListener.onAdError(data, message, e);
        }
    }

    public void onAdView(AdData data) {
        log(data, "onAdView", null);
    }

    public void onAdShow(AdData data) {
        log(data, "onAdShow", null);
    }

    public void onAdViewEnd(AdData data) {
        log(data, "onAdViewEnd", null);
    }

    public void onAdClicked(AdData data) {
        log(data, "onAdClicked", null);
    }

    public void onAdClosed(AdData data) {
        log(data, "onAdClosed", null);
        // The game hears of the close before the unit starts loading again.
        if (adListener != null) {
            adListener.onAdClosed(data);
        }
        // Maps the event's AdData back to its unit; loadAd(null) reloads with the AdData the unit
        // already has.
        BaseAd unit = AdManager.getInstance().unitOf(data);
        if (unit != null) {
            unit.loadAd(null);
        }
    }

    public void onRewarded(AdData data) {
        log(data, "onRewarded", null);
        if (adListener != null) {
            adListener.onRewarded(data);
        }
    }

    private void log(AdData data, String event, String detail) {
        // An event without AdData is still logged, with null name, type and page.
        if (data == null) {
            AdAnalytics.logEvent("AdEventDispatcher", event, null, null, null, detail);
        } else {
            AdAnalytics.logEvent("AdEventDispatcher", event, data.name, data.type, data.page, detail);
        }
    }
}
