/*
 * Singleton adapter that loads an InMobi native ad and renders it into an inflated layout. Each
 * accepted loadAd builds a new pendingNative. showPage moves it into loadedNative and clears
 * pendingNative; when both the SDK object and the ready flag agree, it runs the show pipeline.
 * That pipeline inflates the layout, fills text, icon and primary view, wires click listeners by
 * strategy, then puts the container into the inherited parent. Clicks on chosen views report the
 * click through loadedNative. SDK callbacks share the ready and loading flags with these methods.
 */
package com.peldera.stgm.ads.ad.inmobi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.peldera.stgm.R;
import com.peldera.stgm.ads.ad.BaseNativeAd;
import com.peldera.stgm.ads.common.AdManager;
import com.peldera.stgm.ads.common.AdSize;
import com.peldera.stgm.ads.common.AdStrategy;
import com.peldera.stgm.ads.model.AdData;
import com.peldera.stgm.plugin.PluginContext;
import com.peldera.stgm.plugin.PluginContextHolder;
import com.peldera.stgm.util.AdAnalytics;
import com.peldera.stgm.util.ImageLoader;

public class InMobiNativeAd extends BaseNativeAd implements View.OnClickListener {

    private final String name = "InMoBi native";
    private static final InMobiNativeAd INSTANCE = new InMobiNativeAd();

    /**
     * Views from the inflated layout, replaced by each inflateView and then used by bindContent,
     * bindClicks and onClick.
     */
    private ViewGroup container;
    private LinearLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private ImageView mediaView;
    private RelativeLayout adContainer;
    private TextView ctaView;

    /**
     * Set and cleared within a single onClick call; rootLayout clicks also reset it.
     */
    private boolean clickPending;
    private long lastRequestTime = 0;

    private boolean loading = false;
    /**
     * Ad being loaded by the latest request; showPage hands it to loadedNative and clears it.
     */
    private InMobiNative pendingNative = null;
    /**
     * Ad currently on screen; it supplies content and the primary view, and it reports clicks.
     */
    private InMobiNative loadedNative = null;

    private InMobiNativeAd() {
    }

    public static InMobiNativeAd getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadAd(AdData adData) {
        // Proceeds when no load is in flight, or whenever adData is null, handing the data to the
        // base class before load().
        if (!loading || adData == null) {
            super.loadAd(adData);
            load();
        } else {
            AdAnalytics.log(name + " start load, loading:" + loading);
        }
    }

    @Override
    public void showPage(String page) {
        // adData must be non-null here, since the page is written onto it before any other check.
        adData.page = page;
        // first clear cache ad
        if (loadedNative != null) {
            loadedNative = null;
        }

        // then switch to loaded ad
        loadedNative = pendingNative;
        // pendingNative is consumed here, so a second showPage without a new load finds null and
        // only logs.
        pendingNative = null;
        // Both the SDK's own isReady and the ready flag must hold; ready is cleared before
        // rendering, so one load is shown once.
        if (loadedNative != null && loadedNative.isReady()) {
            if (ready) {
                ready = false;
                AdAnalytics.log(name + " show native");
                showNative();
            }
        } else {
            AdAnalytics.log(name + " inMobiNative=null");
        }
    }

    @Override
    public boolean isReady() {
        AdAnalytics.log(name + " isReady:" + ready);
        return ready;
    }

    // ==========================
    // private methods
    // ==========================

    private void load() {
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

        // Each accepted request discards any pending ad and builds a new InMobiNative; id 0 or a
        // null context leaves pendingNative null, and no load starts.
        if (pendingNative != null) {
            pendingNative = null;
        }

        if (PluginContext.context != null) {
            long id = AdUtil.getAdId("InMoBiNativeId");
            if (id == 0) return;
            pendingNative = new InMobiNative(PluginContext.context, id, createListener());
        }

        try {
            if (pendingNative != null) {
                // loading is set only after load() returns; an exception skips it and reaches
                // onAdError.
                pendingNative.load();
                loading = true;
                listener.onAdStartLoad(adData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdError(adData, name + " start load error", e);
        }
    }

    @Override
    public String getPlatform() {
        return "inmobi";
    }

    private void showNative() {
        // The order matters: views must exist before content and clicks are bound, and the
        // container is attached last. Any failure stops the chain and goes to onAdError instead of
        // onAdShow.
        try {
            inflateView();
            bindContent();
            bindClicks();
            attachView();
            listener.onAdShow(adData);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdError(adData, name + " show error", e);
        }
    }

    private void inflateView() throws Exception {
        LayoutInflater inflater = (LayoutInflater) PluginContextHolder.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the inherited width and height set its size, centred in a
        // RelativeLayout.
        container = (ViewGroup) inflater.inflate(R.layout.peldera_native_2, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(params);

        rootLayout = container.findViewById(R.id.peldera_rootLayout);
        iconView = container.findViewById(R.id.peldera_nativeAdIcon);
        titleView = container.findViewById(R.id.peldera_nativeAdTitle);
        descView = container.findViewById(R.id.peldera_nativeAdDesc);
        mediaView = container.findViewById(R.id.peldera_nativeAdMedia);
        adContainer = container.findViewById(R.id.peldera_view);
        ctaView = container.findViewById(R.id.peldera_nativeAdCallToAction);
    }

    private void bindContent() throws Exception {
        // If the loaded ad is not ready, the freshly inflated views are left unfilled.
        if (loadedNative != null && loadedNative.isReady()) {
            final String title = loadedNative.getAdTitle();
            final String desc = loadedNative.getAdDescription();
            final String adCta = loadedNative.getAdCtaText();
            final String iconUrl = loadedNative.getAdIconUrl();

            // media view
            int widthPixels = (int) (320 * AdSize.density);
            // The primary view is requested 320 dp wide, e.g. 960 px at density 3.0. It goes into
            // adContainer, while click binding uses mediaView, the field taken from the layout.
            View primaryView = loadedNative.getPrimaryViewOfWidth(PluginContext.context, adContainer, container, widthPixels);
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(primaryView);

            titleView.setText(title);
            descView.setText(desc);
            ctaView.setText(adCta);
            // The icon is fetched by URL through ImageLoader into iconView.
            ImageLoader.getInstance().display(iconUrl, iconView);
        }
    }

    private void attachView() throws Exception {
        // Earlier children of parent are removed so only this ad's container remains in it.
        if (parent != null) {
            parent.removeAllViews();
            parent.addView(container);
        }
    }

    private void bindClicks() throws Exception {
        // click mode from the ad strategy decides which views open the ad; 0 leaves the root layout without a listener
        int position = 4;
        AdStrategy strategy = AdManager.getInstance().getStrategy();
        if (strategy != null) {
            position = strategy.getPosition(
                    "inmobi",
                    "native");
        }
        if (position != 0) {
            rootLayout.setOnClickListener(this);
        }

        // Values outside 1 to 5 wire nothing beyond rootLayout, whose clicks onClick swallows.
        switch (position) {
            case 1:
                ctaView.setOnClickListener(this);
                mediaView.setOnClickListener(this);
                break;
            case 2:
                adContainer.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
            case 3:
                mediaView.setOnClickListener(this);
                iconView.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
            case 4:
                adContainer.setOnClickListener(this);
                iconView.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
            case 5:
                adContainer.setOnClickListener(this);
                iconView.setOnClickListener(this);
                titleView.setOnClickListener(this);
                descView.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // rootLayout clicks reset clickPending and return without opening the ad.
        if (view == rootLayout) {
            if (clickPending) {
                clickPending = false;
            }
            return;
        }

        // Only these views count as ad clicks. For example, in mode 2 a tap on ctaView matches and
        // opens the landing page, while taps elsewhere in the root do nothing.
        View[] filters = new View[]{
                adContainer,
                mediaView,
                iconView,
                titleView,
                descView,
                ctaView
        };
        for (View v : filters) {
            if (view != null && view == v) {
                clickPending = true;
                break;
            }
        }

        if (clickPending) {
            clickPending = false;
            // The click is reported and the landing page opened through the shown ad, not the
            // pending one.
            if (loadedNative != null) {
                loadedNative.reportAdClickAndOpenLandingPage();
            }
        }
    }

    private InMobiNative.NativeAdListener createListener() {
        return new InMobiNative.NativeAdListener() {

            @Override
            public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative) {
                AdAnalytics.log(name + " onAdLoadSucceeded");
                // ready is set before the listener is told, so it can call showPage straight away.
                ready = true;
                loading = false;
                InMobiNativeAd.this.listener.onAdLoadSucceeded(adData, InMobiNativeAd.getInstance());
            }

            @Override
            public void onAdLoadFailed(
                    @NonNull InMobiNative inMobiNative,
                    @NonNull InMobiAdRequestStatus status) {
                // Failure clears both flags so a new loadAd is accepted; pendingNative is kept
                // until the next load or showPage.
                ready = false;
                loading = false;
                String error = AdUtil.getErrorMessage(status);
                AdAnalytics.logError(name + " onAdLoadFailed,error:" + error);
                InMobiNativeAd.this.listener.onAdError(adData, name + " error:" + error, null);
            }

            @Override
            public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                AdAnalytics.log(name + " onAdClicked");
                // The SDK's click callback is what reaches the plugin listener; onClick only asks
                // the SDK to report and open the page.
                InMobiNativeAd.this.listener.onAdClicked(adData);
            }

            @Override
            public void onAdImpressed(@NonNull InMobiNative inMobiNative) {
                AdAnalytics.log(name + " onAdImpressed");
            }

            @Override
            public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
                AdAnalytics.log(name + " onAdFullScreenDismissed");
            }

            @Override
            public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
                AdAnalytics.log(name + " onAdFullScreenWillDisplay");
            }

            @Override
            public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
                AdAnalytics.log(name + " onAdFullScreenDisplayed");
            }

            @Override
            public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
                AdAnalytics.log(name + " onUserWillLeaveApplication");
            }

            @Override
            public void onMediaPlaybackComplete(@NonNull InMobiNative inMobiNative) {
                AdAnalytics.log(name + " onMediaPlaybackComplete");
            }

            @Override
            public void onAdStatusChanged(@NonNull InMobiNative inMobiNative) {
                AdAnalytics.log(name + " onAdStatusChanged");
            }

            @Override
            public void onUserSkippedMedia(@NonNull InMobiNative inMobiNative) {
                AdAnalytics.log(name + " onUserSkippedMedia");
            }
        };
    }
}
