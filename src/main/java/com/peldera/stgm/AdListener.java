/*
 * Receives the events that AdEventDispatcher forwards; each call carries the unit's AdData, passed
 * as an AdBase.
 */
package com.peldera.stgm;

import com.peldera.stgm.ads.model.AdBase;

/**
 * What the game hears of the ad units, set through SDKAgent.setAdListener.
 */
public interface AdListener {

    void onAdLoadSucceeded(AdBase adBase);

    void onAdNoFound(AdBase adBase);

    void onAdError(AdBase adBase, String message, Exception e);

    void onAdClosed(AdBase adBase);

    void onRewarded(AdBase adBase);
}
