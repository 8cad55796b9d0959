// Stand-in for InMobi's SDK (com.inmobi.ads), which is not served: a banner view, a plain solid
// shape, that answers its load on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InMobiBanner extends FrameLayout {
    public enum AnimationType { ANIMATION_OFF }

    public interface BannerAdListener {
        void onAdDismissed(InMobiBanner banner);

        void onAdDisplayed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdLoadSucceeded(InMobiBanner banner);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }

    private BannerAdListener listener;

    /**
     * The placement id is not kept, so every banner loads alike, unlike InMobi's banner, which
     * requests an ad for that placement.
     */
    public InMobiBanner(Context context, long placementId) {
        super(context);
        setBackgroundColor(Color.rgb(0, 90, 200));
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    // This banner never refreshes itself or animates, so these settings change nothing.
    public void setEnableAutoRefresh(boolean autoRefresh) {
    }

    public void setAnimationType(AnimationType animationType) {
    }

    public void load() {
        InMobiSdk.answerLoad(() -> listener.onAdLoadSucceeded(this), status -> listener.onAdLoadFailed(this, status));
    }
}
