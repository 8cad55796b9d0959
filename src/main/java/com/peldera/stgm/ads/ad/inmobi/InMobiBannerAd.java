/*
 * Singleton adapter that runs the InMobi banner SDK through the plugin's BaseBannerAd contract.
 * loadAd checks SDK initialisation and the request throttle, builds a fresh InMobiBanner sized for
 * the device, and starts a load. The SDK callbacks update the inherited ready and loading flags
 * and forward results to the inherited listener. show() hands out the loaded banner view once and
 * clears ready, so each returned view needs its own successful load. The flags and the banner
 * field are shared between the caller-facing methods and the SDK callbacks.
 */
package com.peldera.stgm.ads.ad.inmobi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.peldera.stgm.ads.ad.BaseBannerAd;
import com.peldera.stgm.ads.common.AdSize;
import com.peldera.stgm.ads.model.AdData;
import com.peldera.stgm.ads.model.AdConfig;
import com.peldera.stgm.plugin.PluginContext;
import com.peldera.stgm.util.AdAnalytics;
import com.peldera.stgm.util.DeviceUtil;

import java.util.Map;

public class InMobiBannerAd extends BaseBannerAd {

    private final String name = "InMoBi banner";

    private static final InMobiBannerAd INSTANCE = new InMobiBannerAd();

    // banner
    private InMobiBanner banner;

    /**
     * Request-time value passed through AdUtil.updateRequestTime and read by AdUtil.canRequest to
     * throttle loads.
     */
    private long lastRequestTime = 0;

    /**
     * True from a started banner.load() until a callback clears it; while it is set, loadAd with
     * non-null data is ignored.
     */
    private boolean loading = false;

    private InMobiBannerAd() {

    }

    public static InMobiBannerAd getInstance() {
        return INSTANCE;
    }

    @Override
    public View show() {
        AdAnalytics.log(name + " show, ready:" + ready);

        View view = null;
        // Handing out the view clears ready, so a second call before the next onAdLoadSucceeded
        // returns null.
        if (ready) {
            ready = false;
            view = banner;
        }
        return view;
    }

    @Override
    public void loadAd(AdData adData) {
        // A request goes ahead when no load is in flight, or whenever adData is null; the data
        // reaches the base class before load() runs.
        if (!loading || adData == null) {
            super.loadAd(adData);
            load();
        } else {
            AdAnalytics.log(name + " cacheAd loadAd,loading:" + loading);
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

    // ==========================
    // private methods
    // ==========================

    private void load() {
        try {
            if (!AdUtil.initialized) {
                AdAnalytics.log(name + " un init");
                return;
            }

            // The stored time goes through updateRequestTime before the throttle result is acted
            // on, so refused calls also pass through it.
            boolean beyond = AdUtil.canRequest(lastRequestTime);
            lastRequestTime = AdUtil.updateRequestTime(lastRequestTime);
            if (!beyond) {
                AdAnalytics.log(name + " request time not beyond 20 second");
                return;
            }

            long id = AdUtil.getAdId("InMoBiBannerId");
            // A non-positive id ends the request quietly, with no listener call.
            if (id <= 0) return;
            createBanner(id);
            if (banner != null) {
                // loading is set only after banner.load() returns, so an exception from load
                // leaves it false and is reported through onAdError.
                banner.load();
                loading = true;
                AdAnalytics.log(name + " start load");
                listener.onAdStartLoad(adData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdError(adData, name + " start load error", e);
        }
    }

    private void createBanner(long id) throws Exception {
        // Each load replaces the previous banner; with a null context, banner ends up null and
        // load() starts no request.
        if (banner != null) {
            banner = null;
        }
        if (PluginContext.context != null) {
            banner = new InMobiBanner(PluginContext.context, id);
            banner.setListener(createListener());
            banner.setLayoutParams(createLayoutParams());
            // With auto refresh off, a new ad only arrives through another loadAd call.
            banner.setEnableAutoRefresh(false);
            banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        }
    }

    private RelativeLayout.LayoutParams createLayoutParams() {
        int width = 320;
        int height = 50;

        int[] adSize = getAdSize();
        // The 320 by 50 defaults are replaced whenever getAdSize returns a width and height pair.
        if (adSize.length == 2) {
            width = adSize[0];
            height = adSize[1];
        }
        AdAnalytics.log(name + " width:" + width + " height:" + height);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // The banner is pinned to the bottom centre of a RelativeLayout parent.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }

    private int[] getAdSize() {
        int[] size = null;

        // Tablets get 640 by 100 dp. On phones, bannerStyle 0 gives 320 by 50 dp; otherwise the
        // AdSize type picks a full-width strip 90 or 60 dp tall, falling back to 320 by 50 dp.
        // MATCH_PARENT is kept as the constant and is not scaled.
        if (DeviceUtil.isTablet(PluginContext.context)) {
            size = new int[]{dpToPx(640), dpToPx(100)};
        } else {
            if (AdConfig.getInstance().bannerStyle == 0) {
                size = new int[]{dpToPx(320), dpToPx(50)};
            } else {
                if (AdSize.adSize == AdSize.Type.ADSIZE_UNIT_728) {
                    size = new int[]{ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(90)};
                } else if (AdSize.adSize == AdSize.Type.ADSIZE_UNIT_468) {
                    size = new int[]{ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(60)};
                } else {
                    size = new int[]{dpToPx(320), dpToPx(50)};
                }
            }
        }

        return size;
    }

    private int dpToPx(int dp) {
        // Scales by AdSize.density when it is positive; for example, 50 dp at density 2.0 gives
        // 100 px. Otherwise the dp value comes back unchanged, and the int cast drops any
        // fraction.
        int px = dp;
        if (AdSize.density > 0) {
            px = (int) (dp * AdSize.density);
        }
        return px;
    }

    private InMobiBanner.BannerAdListener createListener() {
        return new InMobiBanner.BannerAdListener() {

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                loading = false;
                AdAnalytics.log(name + " onAdDismissed");
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                AdAnalytics.log(name + " onAdDisplayed");
                loading = false;
            }

            @Override
            public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> rewards) {
                AdAnalytics.log(name + " onAdInteraction");
                loading = false;
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
                // Failure clears both flags so the next loadAd is accepted, and the listener gets
                // the AdUtil error text with no exception.
                ready = false;
                loading = false;
                String error = AdUtil.getErrorMessage(status);
                InMobiBannerAd.this.listener.onAdError(InMobiBannerAd.this.adData, error, null);
                AdAnalytics.logError(name + " onAdLoadFailed,error:" + error);
            }

            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                AdAnalytics.log(name + " onAdLoadSucceeded");
                // ready is set before the listener hears of success, so a listener that calls
                // show() at once gets the banner.
                ready = true;
                loading = false;
                InMobiBannerAd.this.listener.onAdLoadSucceeded(adData, InMobiBannerAd.getInstance());
            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                AdAnalytics.log(name + " onUserLeftApplication");
                // Leaving the application is what this adapter reports as a click; the trailing
                // isReady() call only logs the flag.
                InMobiBannerAd.this.listener.onAdClicked(InMobiBannerAd.this.adData);
                loading = false;
                isReady();
            }

            @Override
            public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                AdAnalytics.log(name + " onAdRewardActionCompleted");
            }
        };
    }
}
