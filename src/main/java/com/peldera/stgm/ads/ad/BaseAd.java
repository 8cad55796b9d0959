package com.peldera.stgm.ads.ad;

import android.app.Activity;

import com.peldera.stgm.ads.AdEventDispatcher;
import com.peldera.stgm.ads.model.AdData;

/**
 * What every ad unit shares. The adapters come from two generations and name some things twice:
 * listener and eventDispatcher are the same dispatcher; getPlatform and getNetworkName, and show and
 * showAd, each hand on to the other, so an adapter overrides one of a pair and callers use
 * getPlatform and show.
 */
public abstract class BaseAd {

    public AdData adData;

    /** An ad is loaded and not yet shown. */
    protected boolean ready = false;

    /** A load is under way. */
    protected boolean loading = false;

    protected AdEventDispatcher eventDispatcher = AdEventDispatcher.instance;

    /**
     * Field initializers run in order, so this gets the same instance as eventDispatcher.
     */
    protected AdEventDispatcher listener = eventDispatcher;

    /**
     * Starts a load with data as this unit's AdData. A null data loads again with the AdData that
     * the unit already has.
     */
    public void loadAd(AdData data) {
        // Replaces adData only when given one.
        if (data != null) {
            adData = data;
        }
        // Loading turns true only when adData exists, so loadAd(null) on a unit that was never
        // given data leaves loading false.
        loading = canLoad();
    }

    /** A load needs the unit's AdData. */
    protected boolean canLoad() {
        return adData != null;
    }

    protected void onLoadFailed() {
        loading = false;
    }

    public abstract boolean isReady();

    public String getPlatform() {
        return getNetworkName();
    }

    public String getNetworkName() {
        return getPlatform();
    }

    public void show(String page) {
        showAd(page);
    }

    public void showAd(String page) {
        show(page);
    }

    public void destroy(Activity activity) {
        // Both flags are cleared, so a destroyed unit reports neither a loaded ad nor a load in
        // progress.
        ready = false;
        loading = false;
    }
}
