/*
 * A process-wide registry of the ad units: two interstitial and two video units, listed in the
 * order firstReady tries them, plus one banner and one native unit. loadAll builds an AdData for
 * each unit from its network, its kind and an id read from AdConfig, then starts that unit's load.
 * unitOf later maps an AdData back to its unit by searching all(). getStrategy always returns the
 * same AdStrategy.
 */
package com.peldera.stgm.ads.common;

import com.peldera.stgm.ads.ad.BaseAd;
import com.peldera.stgm.ads.ad.BaseBannerAd;
import com.peldera.stgm.ads.ad.BaseInterstitialAd;
import com.peldera.stgm.ads.ad.BaseNativeAd;
import com.peldera.stgm.ads.ad.BaseVideoAd;
import com.peldera.stgm.ads.ad.inmobi.InMobiBannerAd;
import com.peldera.stgm.ads.ad.inmobi.InMobiInterstitialAd;
import com.peldera.stgm.ads.ad.inmobi.InMobiNativeAd;
import com.peldera.stgm.ads.ad.inneractive.InneractiveAd;
import com.peldera.stgm.ads.ad.ironsource.IronSourceInterstitialAd;
import com.peldera.stgm.ads.ad.ironsource.IronSourceRewardedAd;
import com.peldera.stgm.ads.model.AdConfig;
import com.peldera.stgm.ads.model.AdData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the ad units by kind, in the order they are asked for an ad, and the click strategy.
 */
public class AdManager {

    /**
     * Created when the class loads, which also calls each unit's getInstance at that moment.
     */
    private static final AdManager INSTANCE = new AdManager();

    /**
     * Arrays.asList gives fixed-size lists. Their order sets the priority in firstReady, and
     * adding to them throws.
     */
    public final List<BaseInterstitialAd> interstitials = Arrays.asList(
            InMobiInterstitialAd.getInstance(), IronSourceInterstitialAd.getInstance());
    public final List<BaseVideoAd> videos = Arrays.asList(
            IronSourceRewardedAd.getInstance(), InneractiveAd.getInstance());
    public final BaseBannerAd banner = InMobiBannerAd.getInstance();
    public final BaseNativeAd nativeAd = InMobiNativeAd.getInstance();

    private final AdStrategy strategy = new AdStrategy();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdStrategy getStrategy() {
        return strategy;
    }

    /**
     * Builds a new list on each call, in the order interstitials, videos, banner, native, so
     * changing it leaves the fields untouched.
     */
    public List<BaseAd> all() {
        List<BaseAd> units = new ArrayList<>(interstitials);
        units.addAll(videos);
        units.add(banner);
        units.add(nativeAd);
        return units;
    }

    /** Loads every unit with its AdData, its id taken from the settings under idKey. */
    public void loadAll() {
        load(InMobiInterstitialAd.getInstance(), "inmobi", "interstitial", "InMoBiInterstitialId");
        // Both IronSource units take their id from the same IronSourceAppKey setting.
        load(IronSourceInterstitialAd.getInstance(), "ironsource", "interstitial", "IronSourceAppKey");
        load(IronSourceRewardedAd.getInstance(), "ironsource", "video", "IronSourceAppKey");
        load(InneractiveAd.getInstance(), "inneractive", "video", "InneractiveAdId");
        load(banner, "inmobi", "banner", "InMoBiBannerId");
        load(nativeAd, "inmobi", "native", "InMoBiNativeId");
    }

    private void load(BaseAd unit, String name, String type, String idKey) {
        AdData data = new AdData(name, type);
        // A missing key leaves adId null, and the unit is loaded with that data all the same.
        data.adId = AdConfig.getInstance().get(idKey);
        unit.loadAd(data);
    }

    /** The first unit that is ready, or null. */
    public static <T extends BaseAd> T firstReady(List<T> units) {
        // Example: if InMobi's interstitial is not ready and IronSource's is, IronSource's is
        // returned; if neither is ready, null.
        for (T unit : units) {
            if (unit.isReady()) {
                return unit;
            }
        }
        return null;
    }

    /** The unit that holds this AdData, or null. */
    public BaseAd unitOf(AdData data) {
        for (BaseAd unit : all()) {
            // Compares by reference, so an AdData with equal fields but a different object finds
            // nothing.
            if (unit.adData == data) {
                return unit;
            }
        }
        return null;
    }
}
