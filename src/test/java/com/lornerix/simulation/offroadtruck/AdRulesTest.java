/*
 * Robolectric tests of the rules each ad unit keeps: Inneractive loads one at a time and checks
 * its id format, InMobi throttles its requests to 20 seconds, the banner is handed out once per
 * load, no fill is reported, and the native ad follows its click strategy and box size. Every test
 * starts from the game that GameTest has set up, so each unit has already made its first load. The
 * assertions read AdAnalytics log lines and the activities that were started.
 */
package com.lornerix.simulation.offroadtruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.peldera.stgm.AdListener;
import com.peldera.stgm.R;
import com.peldera.stgm.SDKAgent;
import com.peldera.stgm.ads.ad.inmobi.InMobiBannerAd;
import com.peldera.stgm.ads.ad.inmobi.InMobiInterstitialAd;
import com.peldera.stgm.ads.ad.inneractive.InneractiveAd;
import com.peldera.stgm.ads.ad.ironsource.IronSourceInterstitialAd;
import com.peldera.stgm.ads.model.AdBase;
import com.peldera.stgm.ads.model.AdData;
import com.peldera.stgm.util.AdAnalytics;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules that the ad jobs rest on. */
public class AdRulesTest extends GameTest {

    @Test
    public void loadWithDataWaitsForTheRunningLoadAndNullGoesThrough() {
        InneractiveAd ad = InneractiveAd.getInstance();
        ShadowLog.clear();
        // Two requests are expected, vid_41's and the null load's; vid_42, given while a load
        // runs, is never requested.
        ad.loadAd(video("vid_41"));
        ad.loadAd(video("vid_42"));
        ad.loadAd(null);
        assertEquals(2, count("InnerActiveVideo loadAd"));
        assertFalse(logged(AdAnalytics.TAG, "adId：42"));
    }

    @Test
    public void inneractiveRequestsOnlyAnIdOfTwoParts() {
        InneractiveAd ad = InneractiveAd.getInstance();
        ShadowLog.clear();
        // "a_b_c" has three underscore parts and "video" has one, so neither is requested; "vid_7"
        // has two, and its request is logged with the second part, 7.
        for (String id : new String[]{"a_b_c", "video"}) {
            ad.loadAd(video(id));
            // a load that made no request never ends: the game's end of the unit lets it start again
            ad.destroy(activity);
        }
        assertEquals(0, count("InnerActiveVideo loadAd"));
        ad.loadAd(video("vid_7"));
        assertTrue(logged(AdAnalytics.TAG, "adId：7"));
    }

    @Test
    public void inMobiRequestsAtMostOnceIn20Seconds() {
        ShadowLog.clear();
        // The banner's last request was made as the game started: 19 s is under the limit, and 19
        // + 2 = 21 s is over it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(19));
        InMobiBannerAd.getInstance().loadAd(null);
        assertTrue(logged(AdAnalytics.TAG, "InMoBi banner request time not beyond 20 second"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        InMobiBannerAd.getInstance().loadAd(null);
        assertTrue(logged(AdAnalytics.TAG, "InMoBi banner start load"));
    }

    @Test
    public void bannerIsHandedOutOncePerLoad() {
        InMobiBannerAd banner = InMobiBannerAd.getInstance();
        // The loaded view comes out once; a second show before another load gives null.
        assertNotNull(banner.show());
        assertNull(banner.show());
        // Waiting 21 s clears InMobi's throttle, so this reload really makes a request.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        banner.loadAd(null);
        settle();
        assertNotNull(banner.show());
    }

    @Test
    public void noFillAndLoadErrorsReachTheGame() {
        final List<String> heard = new ArrayList<>();
        SDKAgent.setAdListener(new AdListener() {
            public void onAdLoadSucceeded(AdBase ad) {
            }

            public void onAdNoFound(AdBase ad) {
                heard.add("no fill " + ad.name);
            }

            public void onAdError(AdBase ad, String message, Exception e) {
                heard.add(ad.name + ": " + message);
            }

            public void onAdClosed(AdBase ad) {
            }

            public void onRewarded(AdBase ad) {
            }
        });
        // With no fill, IronSource reports both a no-fill and an error, InMobi reports only an
        // error, and afterwards neither unit has an interstitial to show.
        IronSource.setNoFill(true);
        InMobiSdk.setNoFill(true);
        IronSourceInterstitialAd.getInstance().loadAd(null);
        // InMobi's interstitial already loaded at start, so its next request needs these 21 s to
        // get past the throttle.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        InMobiInterstitialAd.getInstance().loadAd(null);
        settle();
        assertTrue(heard.contains("no fill ironsource"));
        assertTrue(heard.contains("ironsource: No ads to show"));
        assertTrue(heard.contains("inmobi: InMoBi interstitial,error:No fill"));
        assertFalse(activity.HasInterstitial("main"));
    }

    @Test
    public void nativeOpensFromTheStrategysViewsOnly() {
        activity.ShowNative(800, 600, 0, 0, "main");
        // the settings' click strategy is 4: the media box, the icon and the call to action
        assertTrue(opens(R.id.peldera_view));
        assertTrue(opens(R.id.peldera_nativeAdIcon));
        assertTrue(opens(R.id.peldera_nativeAdCallToAction));
        assertFalse(opens(R.id.peldera_nativeAdTitle));
        assertFalse(opens(R.id.peldera_nativeAdDesc));
        assertFalse(opens(R.id.peldera_nativeAdMedia));
        assertFalse(opens(R.id.peldera_rootLayout));
    }

    @Test
    @Config(qualifiers = "w1280dp-h1080dp-mdpi")
    public void nativeBoxIsScaledFromThe1920x1080Design() {
        activity.ShowNative(800, 600, 0, 0, "main");
        // The box is the parent of the native layout's root view.
        View box = (View) activity.findViewById(R.id.peldera_rootLayout).getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        // the width scales least (1280 / 1920); the box is 4:3, in the screen's middle
        assertEquals(533, params.width);
        assertEquals(400, params.height);
        assertEquals(373, params.leftMargin);
        assertEquals(340, params.topMargin);
    }

    private boolean opens(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own click started.
        return shadowOf(app).getNextStartedActivity() != null;
    }

    private static AdData video(String adId) {
        AdData data = new AdData("inneractive", "video");
        data.adId = adId;
        return data;
    }

    /**
     * Counts the log lines under AdAnalytics' tag that contain text; each matching line counts
     * once.
     */
    private static int count(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdAnalytics.TAG)) {
            if (item.msg.contains(text)) n++;
        }
        return n;
    }
}
