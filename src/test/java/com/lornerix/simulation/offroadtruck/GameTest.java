/*
 * Base class for the game's Robolectric tests. Before each test it moves the clock on, sets up the
 * service binds the game needs, starts MainActivity through its whole setup and runs the main
 * looper. After each test it drains pending work and resets the static no-fill and billing
 * switches. The settle helpers let tests wait on background work, and unity() and logged() read
 * what was logged.
 */
package com.lornerix.simulation.offroadtruck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.android.vending.billing.PlayBillingService;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.lornerix.simulation.offroadtruck.Util.IabHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the game as Android does, playing the host's part that Robolectric leaves out: the
 * advertising-id service refuses its bind, as on a device without it, and the Play store's billing
 * service is the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    // The SDK's ad units live on from one test to the next, and throttle their requests by the
    // time, which Robolectric sets back for each test: so each test starts an hour after the last.
    private static long clock;

    protected Application app;
    protected ActivityController<MainActivity> game;
    protected MainActivity activity;

    @Before
    public void startGame() {
        // One hour on from the last test, far past InMobi's 20 s throttle, so each test's first
        // loads are not refused.
        SystemClock.setCurrentTimeMillis(clock += 3600 * 1000);
        app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(app);
        // Binding to the advertising-id service then fails, as it does on a device without it.
        host.declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // A bind with IabHelper's action and billing package connects to PlayBillingService.
        host.setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.BILLING_PACKAGE),
                new ComponentName(IabHelper.BILLING_PACKAGE, PlayBillingService.class.getName()),
                new PlayBillingService(app));
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // launch does.
        game = Robolectric.buildActivity(MainActivity.class).setup();
        activity = game.get();
        // Lets the loads and queries started during setup finish before the test body runs.
        settle();
    }

    @After
    public void fillAgain() {
        // the answers under way land in this test, not in the next
        settle();
        // These flags are static and outlast the test, so they are put back to filling ads and
        // refusing purchases.
        InMobiSdk.setNoFill(false);
        IronSource.setNoFill(false);
        InneractiveAdManager.setNoFill(false);
        PlayBillingService.setBuysGoThrough(false);
    }

    /** Runs the main looper until cond holds, for 5 seconds at most. */
    protected static boolean settle(BooleanSupplier cond) {
        // 500 rounds of 10 ms, about 5 s. The looper is idled before each check, so work already
        // posted counts.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            pause();
        }
        return false;
    }

    /** Runs the main looper, and the background work that posts to it, for a moment. */
    protected static void settle() {
        // 10 rounds of 10 ms, about 100 ms, for threads such as ImageLoader's to post their
        // results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** What the game's scripts have received, as "Object.Method(value)". */
    protected static List<String> unity() {
        List<String> messages = new ArrayList<>();
        // Each call builds a new list from the log, so earlier answers stay in it until the log is
        // cleared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // String.valueOf turns a null message into "null" rather than throwing.
            if (String.valueOf(item.msg).contains(text)) return true;
        }
        return false;
    }
}
