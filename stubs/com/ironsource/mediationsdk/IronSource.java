// Stand-in for IronSource's mediation SDK (com.ironsource.mediationsdk), which is not served: ad
// services are not rebuilt here. init records that the SDK is started; loads fill unless a test has
// switched the network to no fill; every answer and show callback comes later on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public static final String TAG = "IronSource";

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static boolean started;
    private static boolean noFill;
    private static boolean interstitialLoaded;
    private static boolean rewardedAvailable;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedListener;

    public static void init(Context context, String appKey, AD_UNIT... adUnits) {
        started = true;
        loadRewardedVideo();
    }

    /** Test switch: no ad is filled while on. */
    public static void setNoFill(boolean on) {
        noFill = on;
    }

    public static void onResume(Activity activity) {
        // Only logs; the real IronSource.onResume passes the activity's lifecycle to the SDK.
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialLoaded = started && !noFill;
            if (interstitialLoaded) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(started ? "No ads to show" : "init not called"));
            }
        });
    }

    public static void showInterstitial() {
        // Returns with no callback when nothing is loaded; the real SDK reports
        // onInterstitialAdShowFailed instead.
        if (!interstitialLoaded) return;
        interstitialLoaded = false;
        post(() -> {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedListener = listener;
        loadRewardedVideo();
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    public static void showRewardedVideo() {
        // Returns silently when no video is ready; the real SDK calls onRewardedVideoAdShowFailed
        // instead.
        if (!rewardedAvailable) return;
        post(() -> {
            rewardedListener.onRewardedVideoAdOpened();
            rewardedListener.onRewardedVideoAdStarted();
            rewardedListener.onRewardedVideoAdEnded();
            rewardedListener.onRewardedVideoAdRewarded(new Placement());
            rewardedListener.onRewardedVideoAdClosed();
            setRewardedAvailable(false);
        });
        // the network loads the next video by itself
        loadRewardedVideo();
    }

    private static void loadRewardedVideo() {
        if (started && rewardedListener != null && !noFill) {
            post(() -> setRewardedAvailable(true));
        }
    }

    private static void setRewardedAvailable(boolean available) {
        rewardedAvailable = available;
        rewardedListener.onRewardedVideoAvailabilityChanged(available);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
