/*
 * Robolectric tests of in-app billing in the game's activity: the inventory query at start, a
 * refused purchase, a purchase whose signature does not verify, the getmsg answer, and results for
 * another request code. PlayBillingService answers the bind that GameTest sets up, and it refuses
 * purchases unless setBuysGoThrough(true) is called.
 */
package com.lornerix.simulation.offroadtruck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.PlayBillingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** In-app purchases, with the Play store's billing service as the stand-in that answers unpaid. */
public class BillingTest extends GameTest {

    /**
     * The billing helper's success text; tests wait for it before they rely on the inventory.
     */
    private static final String INVENTORY_READ = "Query inventory was successful.";

    @Test
    public void startQueriesTheInventoryAndConsumesNothing() {
        assertTrue(settle(() -> logged(Debug.TAG, INVENTORY_READ)));
        assertFalse(logged(Debug.TAG, "need consume"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidPurchaseFails() {
        // The refusal reaches the player as a toast, and no shop callback is sent.
        activity.launchPurchaseFlow("coins001");
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing: IabResult: Unable to buy item"));
        assertFalse(unity().contains("Qixun.ShopCallBack(coins001)"));
    }

    @Test
    public void purchaseWhoseSignatureDoesNotVerifyIsRefused() {
        PlayBillingService.setBuysGoThrough(true);
        activity.launchPurchaseFlow("coins002");
        // the Play store's purchase screen answers with the purchase, signed without the app's key
        Intent answer = shadowOf(app).getNextStartedActivity();
        // The answer goes back under REQUEST_CODE, as the purchase screen's result would.
        activity.onActivityResult(MainActivity.REQUEST_CODE, Activity.RESULT_OK, answer);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Signature verification failed for sku coins002"));
        assertFalse(logged(Debug.TAG, "消耗商品"));
    }

    @Test
    public void getmsgTellsThatNoAdsIsNotOwned() throws Exception {
        settle(() -> logged(Debug.TAG, INVENTORY_READ));
        activity.getmsg();
        assertTrue(unity().contains("Qixun.SendMsg(false)"));
    }

    @Test
    public void resultOfAnotherRequestIsLeftToTheActivity() {
        // A different request code is passed on: the helper logs it, and nothing reaches the
        // scripts.
        activity.onActivityResult(MainActivity.REQUEST_CODE + 1, Activity.RESULT_OK, null);
        assertTrue(logged(Debug.TAG, "handleActivityResult---------------"));
        assertTrue(unity().isEmpty());
    }
}
