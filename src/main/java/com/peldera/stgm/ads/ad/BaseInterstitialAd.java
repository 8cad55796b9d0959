/*
 * A kind of ad unit with no members of its own; AdManager's interstitial list holds units of this
 * type.
 */
package com.peldera.stgm.ads.ad;

public abstract class BaseInterstitialAd extends BaseAd {
}
