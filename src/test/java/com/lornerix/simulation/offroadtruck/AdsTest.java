/*
 * Robolectric tests that drive the game's activity the way its scripts do, through calls such as
 * ShowInterstitial, ShowVideo, ShowBanner, ShowNative and ShowExit. They check the answers sent
 * back to the scripts, as read by GameTest.unity(), together with views, started intents, dialogs
 * and alarms. Each test begins from a freshly started game whose ad units have loaded.
 */
package com.lornerix.simulation.offroadtruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.inmobi.ads.InMobiBanner;
import com.ironsource.mediationsdk.IronSource;
import com.peldera.stgm.R;
import com.peldera.stgm.ads.ad.inneractive.InneractiveAd;
import com.peldera.stgm.util.AdAnalytics;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ad jobs, as the game's scripts call them. */
public class AdsTest extends GameTest {

    @Test
    public void interstitialReportsRewardAndClose() {
        assertTrue(activity.HasInterstitial("main"));
        // The last argument, 7, comes back in both the played and the closed callbacks.
        activity.ShowInterstitial("main", 0, 7);
        settle();
        assertTrue(unity().contains("Qixun.InterstitialPlayedCallback(7)"));
        assertTrue(unity().contains("Qixun.InterstitialClosed(7)"));

        // InMobi's was shown: IronSource's comes next
        activity.ShowSpecialInterstitial(true, "main", 0, 8);
        settle();
        assertTrue(unity().contains("Qixun.InterstitialClosed(8)"));
        activity.HideInterstitial();
    }

    @Test
    public void giftRewardsItsValue() {
        assertTrue(activity.HasInterstitialGift("main"));
        // The gift's value, 3, comes back in the gift callback.
        activity.ShowGift("main", 3);
        settle();
        assertTrue(unity().contains("Qixun.GiftPlayedCallback(3)"));
    }

    @Test
    public void videoRewardsItsValueAndTheNextLoads() {
        assertTrue(activity.HasVideo("main"));
        activity.ShowVideo(5, "main");
        settle();
        assertTrue(unity().contains("Qixun.VedioPlayedCallback(5)"));
        // The unit loads again after it is shown, so a video is ready once the looper has settled.
        assertTrue(activity.HasVideo("main"));
    }

    @Test
    public void bannerShowsAndHides() {
        assertTrue(activity.HasBanner());
        activity.ShowBanner(0, "main");
        // The banner view is found by searching the whole window from the decor view down.
        InMobiBanner banner = find(activity.getWindow().getDecorView(), InMobiBanner.class);
        assertNotNull(banner);
        assertTrue(banner.isShown());
        activity.HideBanner();
        assertFalse(banner.isShown());
        // Showing after a hide makes the same banner view visible again.
        activity.ShowBanner(0, "main");
        assertTrue(banner.isShown());
    }

    @Test
    public void nativeShowsItsAdAndOpensItsPage() {
        assertTrue(activity.HasNative("main"));
        activity.ShowNative(800, 600, 0, 0, "main");
        TextView title = activity.findViewById(R.id.peldera_nativeAdTitle);
        assertTrue(title.isShown());
        // The title, description and call-to-action texts are the ones the native ad supplies for
        // its placement id.
        assertEquals("Ad 1000000000003", title.getText().toString());
        assertEquals("Native ad of placement 1000000000003", ((TextView) activity.findViewById(R.id.peldera_nativeAdDesc)).getText().toString());
        TextView cta = activity.findViewById(R.id.peldera_nativeAdCallToAction);
        assertEquals("Install", cta.getText().toString());
        // The test expects peldera_view to hold exactly two children.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.peldera_view)).getChildCount() - 1);
        ImageView icon = activity.findViewById(R.id.peldera_nativeAdIcon);
        // The icon is fetched on a background thread, so the test waits up to about 5 s for its
        // drawable.
        assertTrue(settle(() -> icon.getDrawable() != null));

        cta.performClick();
        // Clicking the call to action starts an activity for the ad's landing page.
        assertEquals("https://example.com/landing/1000000000003", shadowOf(app).getNextStartedActivity().getDataString());

        activity.HideNative();
        assertFalse(title.isShown());
    }

    @Test
    public void moreGamesOpensTheLink() {
        assertTrue(activity.HasMore("main"));
        activity.ShowMore("main");
        // More games opens its link with an ACTION_VIEW intent started from the activity.
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://example.com/more-games", more.getDataString());
    }

    @Test
    public void exitAsksThePlayer() {
        activity.ShowExit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button sends 1 to the scripts and schedules two alarms; the negative button
        // below sends 0.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(unity().contains("Qixun.ExitCallback(1)"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        activity.ShowExit();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(unity().contains("Qixun.ExitCallback(0)"));
    }

    @Test
    public void adSettingsReachTheSdk() {
        assertTrue(activity.CheckCtrl("rate"));
        assertFalse(activity.CheckCtrl("absent"));

        activity.SetLevel(12);
        // The event line checked below then carries level 12 and analytics type 1.
        MainActivity.setUmengAnalyticsType();
        MainActivity.setFacebookAnalytics();
        // coming back to the game shows an interstitial
        activity.SetHomeInterstitial(true);
        // Pausing and then resuming with home interstitials on shows InMobi's interstitial, and
        // its close is sent with -1.
        game.pause().resume();
        settle();
        activity.SetHomeInterstitial(false);
        assertTrue(unity().contains("Qixun.InterstitialClosed(-1)"));
        assertTrue(logged(AdAnalytics.TAG, "onAdShow platform:inmobi type:interstitial"));
        assertTrue(logged(AdAnalytics.TAG, "level:12 analyticsType:1"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        game.pause();
        // Pausing the game reaches IronSource, as its log shows.
        assertTrue(logged(IronSource.TAG, "onPause"));
        game.resume();
        settle();
        // After destroy, no interstitial is reported and the activity's iabHelper is null.
        game.pause().stop().destroy();
        assertFalse(activity.HasInterstitial("main"));
        assertNull(activity.iabHelper);

        // the game started again loads its video again
        startGame();
        // startGame runs a second time within this test, and the Inneractive unit is ready again.
        assertTrue(InneractiveAd.getInstance().isReady());
    }

    /**
     * Searches depth first in child order, the root included, and returns the first view of the
     * type, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
