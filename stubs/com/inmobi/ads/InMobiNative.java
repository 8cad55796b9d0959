// Stand-in for InMobi's SDK (com.inmobi.ads), which is not served: a native ad whose texts are made
// from its placement id, whose icon is a placeholder image shipped beside this file, and whose click
// opens a landing link.
package com.inmobi.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.sdk.InMobiSdk;

public class InMobiNative {
    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative ad);

        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdClicked(InMobiNative ad);

        void onAdImpressed(InMobiNative ad);

        void onAdFullScreenDismissed(InMobiNative ad);

        void onAdFullScreenWillDisplay(InMobiNative ad);

        void onAdFullScreenDisplayed(InMobiNative ad);

        void onUserWillLeaveApplication(InMobiNative ad);

        void onMediaPlaybackComplete(InMobiNative ad);

        void onAdStatusChanged(InMobiNative ad);

        void onUserSkippedMedia(InMobiNative ad);
    }

    private final Context context;
    private final long placementId;
    private final NativeAdListener listener;
    private boolean loaded;

    public InMobiNative(Context context, long placementId, NativeAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        InMobiSdk.answerLoad(() -> {
            loaded = true;
            listener.onAdLoadSucceeded(this);
        }, status -> {
            loaded = false;
            listener.onAdLoadFailed(this, status);
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdDescription() {
        return "Native ad of placement " + placementId;
    }

    public String getAdCtaText() {
        return "Install";
    }

    public String getAdIconUrl() {
        // Gives the URL of a local resource, not a web address as InMobi's server-sent icon URL
        // would be.
        return InMobiNative.class.getResource("icon.png").toString();
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        // convertView and parent are ignored, and a new solid view is made on each call, so a
        // width of 320 gives 320 by 180. InMobi's method renders the ad's media instead.
        View media = new View(context);
        media.setLayoutParams(new ViewGroup.LayoutParams(width, width * 9 / 16));
        media.setBackgroundColor(Color.rgb(230, 120, 0));
        return media;
    }

    public void reportAdClickAndOpenLandingPage() {
        Intent landing = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/landing/" + placementId));
        landing.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(landing);
        listener.onAdClicked(this);
    }
}
