/*
 * Checks that starting through GameTest leaves the game activity created and resumed, and that its
 * calls reach the analytics SDKs, Toast and the Play store. SDK effects are checked as log lines,
 * under each SDK's tag, through the logged helper. Started activities and toasts are read back
 * through Robolectric shadows.
 */
package com.lornerix.simulation.offroadtruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.peldera.stgm.util.AdAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start, and the jobs that reach Android and the analytics SDKs directly. */
public class StartTest extends GameTest {

    @Test
    public void startCreatesAndResumesTheGame() {
        // UnityPlayer.currentActivity must be this very activity object, not just one of the same
        // class.
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(activity.getApplication() instanceof GameApplication);
        // resumed: onResume reached the ad SDK
        assertTrue(logged(IronSource.TAG, "onResume"));
    }

    @Test
    public void trackAdjustEventTracksTheToken() {
        // The Adjust stub logs "trackEvent " followed by the event's token, so this passes only if
        // the token reaches the AdjustEvent unchanged.
        activity.TrackAdjustEvent("abc123");
        assertTrue(logged(Adjust.TAG, "trackEvent abc123"));
    }

    @Test
    public void achievedLevelIsLoggedToFacebook() {
        // Debug mode and the APP_EVENTS logging behavior must both be on for the Facebook SDK to
        // log app events under FacebookSDK.AppEvents; without them nothing is logged and the
        // checks below fail.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        activity.logAchievedLevelEvent("5");
        // The level is expected as the string "5" inside the event's JSON, under the standard
        // level-achieved event name.
        assertTrue(logged("FacebookSDK.AppEvents", "\"_eventName\":\"fb_mobile_level_achieved\""));
        assertTrue(logged("FacebookSDK.AppEvents", "\"fb_level\":\"5\""));
    }

    @Test
    public void verifyPurchaseIsReported() {
        // A static call; the log line must hold the order id, SKU, price and currency that were
        // passed in.
        MainActivity.VerifyPurchase("GPA.1", "coins001", "token", "payload", 0.99, "USD");
        assertTrue(logged(AdAnalytics.TAG, "purchase order:GPA.1 sku:coins001 price:0.99 USD"));
    }

    @Test
    public void toastsShowTheirText() {
        MainActivity.ShowToast("long toast");
        settle();
        // Each toast is read only after settle, and the second check reads the latest toast, so
        // the two texts must arrive in the order they were shown.
        assertEquals("long toast", ShadowToast.getTextOfLatestToast());
        PushNotification.ShowToastInfo("short toast");
        settle();
        assertEquals("short toast", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void evaluatePageOpensTheStoreOrTheWeb() {
        activity.ShowGoogleEvaluatePage();
        assertEquals(Uri.parse("market://details?id=com.lornerix.simulation.offroadtruck"),
                shadowOf(activity).getNextStartedActivity().getData());

        // no store app: only a browser takes the link
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lornerix.simulation.offroadtruck"));
        // Registers a browser that answers only the https link, so only that intent resolves.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        activity.ShowGoogleEvaluatePage();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
