/*
 * A static facade that the game calls from its activity lifecycle and UI. onCreate stores the
 * activity, starts the ad SDKs and loads every unit; the show methods then pick the first ready
 * unit from AdManager's lists. Banner and native ads sit in RelativeLayouts added over the
 * activity's content, and these are reused while the activity stays the same. All state is in
 * static fields, so it is shared by every activity and lasts as long as the process.
 */
package com.peldera.stgm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.peldera.stgm.ads.AdEventDispatcher;
import com.peldera.stgm.ads.ad.BaseAd;
import com.peldera.stgm.ads.ad.inmobi.AdUtil;
import com.peldera.stgm.ads.ad.inneractive.InneractiveSdkInitializer;
import com.peldera.stgm.ads.ad.ironsource.IronSourceManager;
import com.peldera.stgm.ads.common.AdManager;
import com.peldera.stgm.ads.common.AdSize;
import com.peldera.stgm.ads.model.AdConfig;
import com.peldera.stgm.plugin.PluginContext;
import com.peldera.stgm.plugin.PluginContextHolder;
import com.peldera.stgm.util.AdAnalytics;

import java.util.List;

/**
 * The game's entry to the SDK: ads, analytics and the exit dialog.
 */
public class SDKAgent {

    private static TaskActiveListener taskActiveListener;

    private static boolean homeShowInterstitial = false;
    /**
     * Set by onPause and read by onResume, so the home interstitial fires only on a return from
     * pause, never on the first resume.
     */
    private static boolean paused = false;

    // the layers over the game's view that hold the banner and the native ad
    private static RelativeLayout bannerLayer;
    private static RelativeLayout nativeParent;

    public static void setFacebookAnalytics(boolean on) {
        AdAnalytics.facebook = on;
        // Facebook is initialized only once, using the context that BaseApplication stored.
        if (on && !FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(PluginContext.context);
        }
    }

    public static void setUmengAnalyticsType(int type) {
        AdAnalytics.umengAnalyticsType = type;
    }

    public static void setLevel(int level) {
        AdAnalytics.level = level;
    }

    public static void setTaskActivedListener(TaskActiveListener listener) {
        taskActiveListener = listener;
    }

    public static void setAdListener(AdListener listener) {
        AdEventDispatcher.instance.setAdListener(listener);
    }

    public static void onCreate(Activity activity) {
        // Kept for showMore's startActivity; a later onCreate replaces it.
        PluginContextHolder.activity = activity;
        AdSize.init(activity);
        AdUtil.initSdk(PluginContext.context);
        IronSourceManager.initSdk(AdConfig.getInstance().get("IronSourceAppKey"));
        InneractiveSdkInitializer.initialize();
        // All units start loading only after the network SDKs above are initialized.
        AdManager.getInstance().loadAll();
    }

    public static void onResume(Activity activity) {
        IronSourceManager.onResume(activity);
        // For example, onPause sets paused, then onResume with homeShowInterstitial true shows the
        // "home" interstitial and clears paused. Right after onCreate, paused is false and nothing
        // is shown.
        if (paused && homeShowInterstitial) {
            showInterstitial("home");
        }
        paused = false;
    }

    public static void onPause(Activity activity) {
        IronSourceManager.onPause(activity);
        paused = true;
    }

    public static void onDestroy(Activity activity) {
        for (BaseAd unit : AdManager.getInstance().all()) {
            unit.destroy(activity);
        }
    }

    /** Coming back to the game shows an interstitial. */
    public static void setHomeShowInterstitial(boolean show) {
        homeShowInterstitial = show;
    }

    public static boolean hasInterstitial(String page) {
        return AdManager.firstReady(AdManager.getInstance().interstitials) != null;
    }

    public static void showInterstitial(String page) {
        showFirstReady(AdManager.getInstance().interstitials, page);
    }

    public static void showInterstitial(String page, int cmd) {
        showInterstitial(page);
    }

    public static void showInterstitial(boolean special, int scheduler, String page) {
        showInterstitial(page);
    }

    public static void hideInterstitial(Activity activity) {
        // The networks show an interstitial in their own screen and close it themselves: nothing of
        // one stays in the game's view.
    }

    public static boolean hasInterstitialGift(String page) {
        return hasInterstitial(page);
    }

    public static void showInterstitialGift(String page) {
        showInterstitial(page);
    }

    public static boolean hasVideo(String page) {
        return AdManager.firstReady(AdManager.getInstance().videos) != null;
    }

    public static void showVideo(String page) {
        showFirstReady(AdManager.getInstance().videos, page);
    }

    private static void showFirstReady(List<? extends BaseAd> units, String page) {
        // Takes the first ready unit in list order. When none is ready, nothing is shown and no
        // callback follows.
        BaseAd ad = AdManager.firstReady(units);
        if (ad != null) {
            AdAnalytics.log("show " + ad.getPlatform() + " " + ad.adData.type + " for " + page);
            ad.show(page);
        }
    }

    public static void showBanner(Activity activity, int positionType) {
        // A new layer is made only when there is none yet or the activity has changed.
        bannerLayer = layer(activity, bannerLayer);
        // show may return null; the layer then keeps its earlier banner and is still made visible.
        View banner = AdManager.getInstance().banner.show();
        if (banner != null) {
            // The old view is removed first, so adding the same banner view again does not fail on
            // a view that already has a parent.
            bannerLayer.removeAllViews();
            bannerLayer.addView(banner);
        }
        bannerLayer.setVisibility(View.VISIBLE);
    }

    public static void hideBanner(Activity activity) {
        if (bannerLayer != null) {
            bannerLayer.setVisibility(View.GONE);
        }
    }

    public static boolean hasNative(String page) {
        return AdManager.getInstance().nativeAd.isReady();
    }

    public static void showNative(Activity activity, int width, int height, int x, int y, String page) {
        nativeParent = layer(activity, nativeParent);
        // The layer sits in the activity's content FrameLayout, so its box is placed from the
        // top-left by margins x and y, in pixels.
        FrameLayout.LayoutParams box = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
        box.leftMargin = x;
        box.topMargin = y;
        nativeParent.setLayoutParams(box);
        // The native unit reads its size and parent when it shows, so these are set before
        // showPage.
        AdManager.getInstance().nativeAd.width = width;
        AdManager.getInstance().nativeAd.height = height;
        AdManager.getInstance().nativeAd.parent = nativeParent;
        AdManager.getInstance().nativeAd.showPage(page);
    }

    public static void hideNative(Activity activity) {
        if (nativeParent != null) {
            // The layer is emptied but kept, and the next showNative reuses it.
            nativeParent.removeAllViews();
        }
    }

    /** A layer over the game's view in activity: current when it is already there. */
    private static RelativeLayout layer(Activity activity, RelativeLayout current) {
        // Comparing against the activity means a recreated activity gets a new layer, not one
        // still attached to the old window.
        if (current != null && current.getContext() == activity) {
            return current;
        }
        RelativeLayout layer = new RelativeLayout(activity);
        // addContentView stacks the layer above the game's existing content, filling it.
        activity.addContentView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    public static boolean hasMore() {
        return !TextUtils.isEmpty(AdConfig.getInstance().get("moreUrl"));
    }

    /** Opens the more-games link from the settings. */
    public static void showMore() {
        if (hasMore()) {
            // Uses the activity stored by onCreate, not the one currently in front.
            PluginContextHolder.activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.getInstance().get("moreUrl"))));
        }
    }

    public static void showExit(Activity activity, final ExitListener listener) {
        // Each button calls its listener method on the UI thread, and the dialog closes on the
        // click.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.peldera_exit_message)
                .setPositiveButton(R.string.peldera_exit_yes, (dialog, which) -> listener.onExit())
                .setNegativeButton(R.string.peldera_exit_no, (dialog, which) -> listener.onNo())
                .show();
    }

    /** The switch key of the settings' CheckCtrl switches; false when absent. */
    public static boolean getCheckCtrl(String key) {
        // Reads the setting "ctrl." + key, so getCheckCtrl("x") reads "ctrl.x". Only "true", in
        // any letter case, gives true.
        return Boolean.parseBoolean(AdConfig.getInstance().get("ctrl." + key));
    }

    public static void verifyPurchase(String orderId, String sku, String token, String developerPayload,
                                      double price, String currency) {
        AdAnalytics.logPurchase(orderId, sku, price, currency);
    }
}
