// Stand-in for InMobi's SDK (com.inmobi.ads), which is not served: an interstitial that answers its
// load on the main looper and plays a show's callbacks in order there.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    public interface InterstitialAdListener2 {
        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdDismissed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onUserLeftApplication(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);
    }

    private final long placementId;
    private final InterstitialAdListener2 listener;
    private boolean loaded;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        InMobiSdk.answerLoad(() -> {
            loaded = true;
            listener.onAdReceived(this);
            listener.onAdLoadSucceeded(this);
        }, status -> {
            loaded = false;
            listener.onAdLoadFailed(this, status);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // Nothing is drawn, unlike InMobi's interstitial, which opens a full screen activity; only
        // the callbacks run here.
        InMobiSdk.post(() -> {
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this);
            // The rewards hold only the placement id, where InMobi passes the rewards set for the
            // placement.
            Map<Object, Object> rewards = new HashMap<>();
            rewards.put("placement", placementId);
            listener.onAdRewardActionCompleted(this, rewards);
            listener.onAdDismissed(this);
        });
    }
}
