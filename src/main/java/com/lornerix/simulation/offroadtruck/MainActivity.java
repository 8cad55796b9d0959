/*
 * Bridges a Unity game to ad, analytics and Google Play billing services: Unity script calls the
 * public methods, which forward to SDKAgent, Adjust, the Facebook logger or IabHelper, and results
 * go back through UnityPlayer.UnitySendMessage to the game object named Qixun. The field
 * _customVal is shared state: each show call stores an encoded value that the ad listener later
 * decodes to pick the Unity callback. Billing runs as a chain of callbacks: setup, then an
 * inventory query that consumes owned coin packs, and separately launchPurchaseFlow,
 * onActivityResult and the purchase listener, which consumes the bought item. Every pause, and an
 * accepted exit prompt, hands the reminder texts to PushNotification.
 */
package com.lornerix.simulation.offroadtruck;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.peldera.stgm.AdListener;
import com.peldera.stgm.ExitListener;
import com.peldera.stgm.SDKAgent;
import com.peldera.stgm.TaskActiveListener;
import com.peldera.stgm.ads.model.AdBase;
import com.lornerix.simulation.offroadtruck.Util.IabException;
import com.lornerix.simulation.offroadtruck.Util.IabHelper;
import com.lornerix.simulation.offroadtruck.Util.IabResult;
import com.lornerix.simulation.offroadtruck.Util.Inventory;
import com.lornerix.simulation.offroadtruck.Util.Purchase;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {
    // (arbitrary) request code for the purchase flow
    static final int REQUEST_CODE = 10001;
    //content ids must match content ids in Google Play store exactly.
    static final String Sku_PREMIUM = "premium";
    static final String Sku_Gas = "gas";
    // The helper object
    IabHelper iabHelper;
    /**
     * Last value stored by a show call, encoded by ad kind: interstitials keep the caller's value,
     * videos add 1000 and gifts add 2000; it is -1 until any show call. Only the latest call's
     * value survives, so a later show call overwrites one whose ad has not yet reported back.
     */
    int _customVal = -1;
    /**
     * Full display size in pixels, filled once in onCreate and used by ShowNative to scale against
     * a 1920 by 1080 layout.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Reminder texts handed to PushNotification by OpenService; these defaults stay until Unity
     * calls SetNotificationText.
     */
    String mTitle = "测试";
    String mLeaveGameForLongTime = "Leval Game Long Time";
    String mLeaveGameForOneDay = "Leval Game One Day";
    /**
     * Package name; OpenService appends ".PushNotification" to it to form the class name it looks
     * for among running services.
     */
    static String PKG = "com.lornerix.simulation.offroadtruck";
    boolean mIsPremium = false;
    /**
     * Product id of the most recent purchase launch, set only after launchPurchaseFlow returns
     * without throwing; onActivityResult sends it to Unity, so a launch that throws leaves the
     * previous id in place.
     */
    String SKU;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //替换成服务端对应的键
        setupIabHelper("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlE0o9jXz7bsVBpVaQJ8pC+7/LZWUnPdC/SspH5y5QC0yg140o6U6s8/wBOeolkHl8oAWjf4YqORGVEjRwVvDSm5Tvj0UG3zpdWplTu8bDao3Mp614ac4E3/bViZNYjlEj+OB/wi4CY6QTR8s+h05EO7rhPGQrAhBdRUPL73z/3WgqoiK3ngx5fKpHHK1YnGMU00Y48YeTbnPmmI+mY8+870JQiVT2dcVrb5tEFgOmySw4lL1BHS0mAWU9eSfKiFr/t0LnC1nqNJCsu4cYlH3vUmcrGvAm1f90d2DmITh0PgFO0ggHLz21z2e6Xcnv7lTaZIPg6aSrdP5csuaJmC+QQIDAQAB");

        SDKAgent.setFacebookAnalytics(true);
        AppEventsLogger.activateApp(getApplication());

        SDKAgent.setTaskActivedListener(new TaskActiveListener() {
            @Override
            public void onReward(Context context, int reward) {

            }
        });
        // Of these callbacks only closed and rewarded forward anything to Unity, and both read
        // _customVal as it stands when the SDK calls back.
        SDKAgent.setAdListener(new com.peldera.stgm.AdListener() {
            @Override
            public void onAdLoadSucceeded(AdBase adBase) {

            }

            @Override
            public void onAdNoFound(AdBase adBase) {

            }

            @Override
            public void onAdError(AdBase adBase, String message, Exception e) {

            }

            @Override
            public void onAdClosed(AdBase adBase) {
                Log.d("motor", "java:onAdClosed");
                // Sends the raw stored value, offsets included: a closed video started with
                // ShowVideo(5, ...) reports "1005".
                UnityPlayer.UnitySendMessage("Qixun", "InterstitialClosed", "" + _customVal);

            }

            @Override
            public void onRewarded(AdBase adBase) {
                Log.d("motor", "java:onRewarded:" + _customVal);
                // Decodes _customVal by range, testing the larger offset first. Example:
                // ShowGift("p", 3) stored 2003, sent as GiftPlayedCallback "3"; ShowVideo(5, "p")
                // stored 1005, sent as VedioPlayedCallback "5"; an interstitial value of 7 goes to
                // InterstitialPlayedCallback "7". An interstitial value of 1000 or more would be
                // routed as a video or gift.
                if (_customVal >= 2000) {
                    Debug.Log("UnityADAndroid--------------GiftPlayedCallback");
                    UnityPlayer.UnitySendMessage("Qixun", "GiftPlayedCallback", "" + (_customVal - 2000));
                } else if (_customVal >= 1000) {
                    Debug.Log("UnityADAndroid--------------VedioPlayedCallback");
                    UnityPlayer.UnitySendMessage("Qixun", "VedioPlayedCallback", "" + (_customVal - 1000));
                } else {
                    Debug.Log("UnityADAndroid--------------InterstitialPlayedCallback");
                    UnityPlayer.UnitySendMessage("Qixun", "InterstitialPlayedCallback", "" + _customVal);
                }
            }
        });

        // Called only after both listeners are registered with SDKAgent.
        SDKAgent.onCreate(this);
        {
            // On API 17 and later getRealMetrics gives the whole display including system bars;
            // older versions only offer getMetrics, which leaves out the space those bars take.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Context context = getApplicationContext();
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowMgr.getDefaultDisplay().getRealMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;

            } else {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // SDKAgent is paused before the activity's own pause, the reverse of onResume's order.
        SDKAgent.onPause(this);
        super.onPause();
        // Runs on every pause, so leaving the game reschedules the reminders with the current
        // texts.
        OpenService();
    }

    @Override
    protected void onDestroy() {
        SDKAgent.onDestroy(this);
        super.onDestroy();
        Debug.Log("destroy helper.");
        // Every billing callback returns early when iabHelper is null, so clearing it makes any
        // callback still pending after destruction do nothing; an exception from dispose is only
        // logged, and the field is cleared either way.
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
            } catch (Exception e) {
                Debug.Log("销毁");
            }
            iabHelper = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void ShowInterstitial() {
        Debug.Log("UnityADAndroid--------------ShowInterstitial1");
        SDKAgent.showInterstitial("main");
    }

    /**
     * Stores customVal unchanged, so it must stay below 1000 for onRewarded to treat it as an
     * interstitial.
     */
    public void ShowInterstitial(String fromPage, int cmd, int customVal) {
        Debug.Log("UnityADAndroid--------------ShowInterstitial2");
        _customVal = customVal;
        SDKAgent.showInterstitial(fromPage, cmd);
    }

    public void ShowSpecialInterstitial(boolean useScheduler, String fromPage, int cmd, int customVal) {
        _customVal = customVal;
        // useScheduler becomes 1 when true and 2 when false in SDKAgent's second argument; cmd is
        // not passed on.
        SDKAgent.showInterstitial(true, (useScheduler ? 1 : 2), fromPage);
    }

    public void HideInterstitial() {
        SDKAgent.hideInterstitial(this);
    }


    public void ShowBanner(int positionType, String fromPage) {
        Debug.Log("UnityADAndroid--------------ShowBanner");
        Log.d("ShowBanner", "ShowBanner");
        SDKAgent.showBanner(this, positionType);
    }

    public void HideBanner() {
        SDKAgent.hideBanner(this);
    }

    public boolean HasBanner() {
        return true;
    }

    public void ShowVideo(int customVal, String fromPage) {
        // Adds 1000 so onRewarded can tell a video reward apart; customVal should stay below 1000,
        // since 1000 plus 1000 would read as a gift.
        _customVal = customVal + 1000;
        SDKAgent.showVideo(fromPage);
    }

    public boolean HasVideo(String fromPage) {
        return SDKAgent.hasVideo(fromPage);
    }

    public void ShowMore(String fromPage) {
        SDKAgent.showMore();
    }

    public boolean HasMore(String fromPage) {
        return SDKAgent.hasMore();
    }

    public void ShowNative(float width, float height, float x, float y, String fromPage) {
        // Scale of the real screen against a 1920 by 1080 layout on each axis. Example: a 2400 by
        // 1080 screen gives 1.25 and 1.0.
        float scaleWidth = screenWidth / 1920f;
        float scaleHeight = screenHeight / 1080f;

        float nativeWidth, nativeHeight;

        // Takes the smaller scale so the ad fits, and derives a 4:3 shape from that one side, so
        // only one of width and height is used. Continuing the example, height 300 gives 300 high
        // and 400 wide, and the width argument is ignored.
        if (scaleWidth < scaleHeight) {
            nativeWidth = width * scaleWidth;
            nativeHeight = nativeWidth / 4f * 3f;
        } else {
            nativeHeight = height * scaleHeight;
            nativeWidth = nativeHeight / 3f * 4f;
        }

        Debug.Log("###" + width + ":" + height + ":" + scaleWidth + ":" + scaleHeight);

        // Centers the ad on screen; screenWidth / 2 is integer division before the float
        // subtraction. Example: (1200 - 200, 540 - 150) gives (1000, 390).
        float startX = screenWidth / 2 - nativeWidth / 2;
        float startY = screenHeight / 2 - nativeHeight / 2;

        Debug.Log("@#" + nativeWidth + ":" + nativeHeight + ":" + startX + ":" + startY);
        // The int casts drop any fraction of a pixel.
        SDKAgent.showNative(this, (int) nativeWidth, (int) nativeHeight, (int) startX, (int) startY, fromPage);
    }

    public boolean HasNative(String fromPage) {
        return SDKAgent.hasNative(fromPage);
    }

    public void HideNative() {
        SDKAgent.hideNative(this);
    }

    public boolean HasInterstitialGift(String fromPage) {
        return SDKAgent.hasInterstitialGift(fromPage);
    }

    public void SetHomeInterstitial(boolean homeInterstitial) {
        SDKAgent.setHomeShowInterstitial(homeInterstitial);
    }

    public boolean HasInterstitial(String fromPage) {
        return SDKAgent.hasInterstitial(fromPage);
    }

    public void ShowExit() {
        Debug.Log("@showexit");
        // SDKAgent shows its exit prompt; Unity learns the answer through ExitCallback, "1" to
        // leave and "0" to stay.
        SDKAgent.showExit(this, new ExitListener() {
            @Override
            public void onExit() {
                // Schedules the reminders before Unity is told the player is leaving.
                OpenService();
                UnityPlayer.UnitySendMessage("Qixun", "ExitCallback", "1");
            }

            @Override
            public void onNo() {
                UnityPlayer.UnitySendMessage("Qixun", "ExitCallback", "0");
            }
        });
        Debug.Log("@finish showexit");
    }

    public void SetLevel(int lvl) {
        SDKAgent.setLevel(lvl);

    }

    public void TrackAdjustEvent(String eventToken) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
    }

    public boolean CheckCtrl(String key) {
        return SDKAgent.getCheckCtrl(key);
    }

    public void ShowGift(String fromPage, int customVal) {
        // Adds 2000 so onRewarded routes the reward to GiftPlayedCallback with the original value.
        _customVal = customVal + 2000;
        SDKAgent.showInterstitialGift(fromPage);
    }


    private void StopService() {
        Debug.Log("@Stop service");
        ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PKG.equals(service.service.getClassName())) {
                Intent stopService = new Intent(this, PushNotification.class);
                this.stopService(stopService);
                break;
            }
        }
        Debug.Log("@finish Stop service");
    }

    public static void setFacebookAnalytics() {
        SDKAgent.setFacebookAnalytics(true);
    }

    public static void setUmengAnalyticsType() {
        SDKAgent.setUmengAnalyticsType(1);
    }

    /**
     * Logs Facebook's standard achieved-level event with the level text as its level parameter.
     */
    public void logAchievedLevelEvent(String level) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_LEVEL, level);
        AppEventsLogger eventLogger = AppEventsLogger.newLogger(getApplicationContext());
        eventLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, bundle);
    }

    public void SetNotificationText(String title, String longTimePass, String oneDayPass) {
        // Only stores the texts; they reach PushNotification on the next OpenService call, at the
        // next pause or accepted exit.
        mTitle = title;
        mLeaveGameForLongTime = longTimePass;
        mLeaveGameForOneDay = oneDayPass;
    }

    /**
     * Looks for a running service whose class is PKG plus ".PushNotification", and only when none
     * is found does it broadcast the texts. PushNotification sees the title key and schedules
     * reminders instead of showing a notification.
     */
    private void OpenService() {
        Debug.Log("Open service");
        boolean find = false;
        ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ((PKG + ".PushNotification").equals(service.service.getClassName())) {
                find = true;
                break;
            }
        }
        if (!find) {
            Intent startIntent = new Intent(this, PushNotification.class);
            startIntent.putExtra(Debug.TitleKey, mTitle);
            startIntent.putExtra(Debug.LeaveGameForLongTimeKey, mLeaveGameForLongTime);
            startIntent.putExtra(Debug.LeaveGameForOneDayKey, mLeaveGameForOneDay);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent names PushNotification explicitly, so only that receiver in this app gets
            // it.
            this.sendBroadcast(startIntent);
        }
    }

    public static void ShowToast(final String content) {
        // Static and posted to the UI thread of Unity's current activity, so billing callbacks can
        // call it from any thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, content, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void ShowGoogleEvaluatePage() {
        String packageName = getPackageName();
        // Opens the store app's page; when no app handles the market scheme, the
        // ActivityNotFoundException leads to the web page for the same package.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    public static void VerifyPurchase(String orderId, String itemSku, String itemToken, String developerPayload, double price, String priceCurrencyCode) {
        SDKAgent.verifyPurchase(orderId, itemSku, itemToken, developerPayload, price, priceCurrencyCode);
    }

    //helper
    public void setupIabHelper(String base64EncodedPublicKey) {
        Debug.Log("base64EncodedPublicKey--------" + base64EncodedPublicKey);
        // The field must be set before startSetup, because the setup callback reads iabHelper
        // rather than a local.
        iabHelper = new IabHelper(this, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(true);

        // Setup finishes asynchronously; only on success is inventory queried, and the callback
        // quits if onDestroy has meanwhile cleared iabHelper.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Debug.Log("Setup finished----------");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    ShowToast("Problem setting up in-app billing: " + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) return;
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Debug.Log("Setup successful. Querying inventory");
                // Products the query asks about: the no-ads item and five coin packs.
                List<String> skuList = new ArrayList<>();
                skuList.add("noads");
                skuList.add("coins001");
                skuList.add("coins002");
                skuList.add("coins003");
                skuList.add("coins004");
                skuList.add("coins005");

                try {
                    // The true argument asks for product details as well as owned purchases. If
                    // another asynchronous helper operation is running, the exception is only
                    // printed and no query is made.
                    iabHelper.queryInventoryAsync(true, skuList, queryInventoryFinishedListener);
                    Debug.Log("1111");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getmsg() throws IabException {
        // Queries inventory synchronously and tells Unity through SendMsg whether noads is owned,
        // as "true" or "false"; an IabException goes to the caller. Because noads is never
        // consumed, an earlier purchase keeps reporting true.
        boolean noAds = iabHelper.queryInventory().hasPurchase("noads");
        Debug.Log(noAds + "dddddddddddddddddddddddddddddddd");
        UnityPlayer.UnitySendMessage("Qixun", "SendMsg", noAds + "");
    }


    /**
     * Runs after the startup query: any coin pack still owned, for instance bought but not
     * consumed before the app closed, is consumed now so it can be bought again.
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Debug.Log("查询商品----Query inventory finished");
            if (iabHelper == null) return;
            if (result.isFailure()) {
                ShowToast("Failed to query inventory: " + result);
                return;
            } else {
                Debug.Log("Query inventory was successful.");
                // Each pack is checked on its own; an exception from consumeAsync is only logged
                // with the product id, so the checks for later packs still run. noads is not
                // checked here and stays owned.
                if (inventory.getPurchase("coins001") != null && verifyDeveloperPayload(inventory.getPurchase("coins001"))) {
                    Debug.Log("need consume coins001.");
                    try {
                        iabHelper.consumeAsync(inventory.getPurchase("coins001"), consumeFinishedListener);
                    } catch (Exception e) {
                        Debug.Log("coins001");
                    }
                }
                if (inventory.getPurchase("coins002") != null && verifyDeveloperPayload(inventory.getPurchase("coins002"))) {
                    Debug.Log("need consume coins002.");
                    try {
                        iabHelper.consumeAsync(inventory.getPurchase("coins002"), consumeFinishedListener);
                    } catch (Exception e) {
                        Debug.Log("coins002");
                    }
                }
                if (inventory.getPurchase("coins003") != null && verifyDeveloperPayload(inventory.getPurchase("coins003"))) {
                    Debug.Log("need consume coins003.");
                    try {
                        iabHelper.consumeAsync(inventory.getPurchase("coins003"), consumeFinishedListener);
                    } catch (Exception e) {
                        Debug.Log("coins003");
                    }
                }
                if (inventory.getPurchase("coins004") != null && verifyDeveloperPayload(inventory.getPurchase("coins004"))) {
                    Debug.Log("need consume coins004.");
                    try {
                        iabHelper.consumeAsync(inventory.getPurchase("coins004"), consumeFinishedListener);
                    } catch (Exception e) {
                        Debug.Log("coins004");
                    }
                }
                if (inventory.getPurchase("coins005") != null && verifyDeveloperPayload(inventory.getPurchase("coins005"))) {
                    Debug.Log("need consume coins005.");
                    try {
                        iabHelper.consumeAsync(inventory.getPurchase("coins005"), consumeFinishedListener);
                    } catch (Exception e) {
                        Debug.Log("coins005");
                    }
                }
            }

        }

    };
    //开始购买
    public void launchPurchaseFlow(String sku) {
        Debug.Log("2222222");
        try {
            // The payload is the current Date's toString followed by the product id; the result
            // comes back to onActivityResult under REQUEST_CODE.
            iabHelper.launchPurchaseFlow(this, sku, IabHelper.ITEM_TYPE_INAPP, REQUEST_CODE, purchaseFinishedListener, new Date().toString() + sku);
            SKU = sku;
            Debug.Log("点击购买");
            Debug.Log(sku);
        } catch (Exception e) {
            Debug.Log("333333");
        }
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Quits if the helper was disposed, toasts on failure, then consumes every product except
        // noads so coin packs can be bought again while no-ads stays owned.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (purchase != null) {
                Debug.Log("购买商品------" + "Purchase finished: " + result + "purchase-" + purchase
                        + ", OriginalJson: " + purchase.getOriginalJson() + "signture----" + purchase.getSignature());
            }
            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;
            if (result.isFailure()) {
                ShowToast("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                ShowToast("Error purchasing. Authenticity verification failed.");
                return;
            }
            try {
                if (!purchase.getSku().equals("noads")) {
                    iabHelper.consumeAsync(purchase, consumeFinishedListener);
                    Debug.Log("消耗商品");
                }
            } catch (Exception e) {
                Debug.Log("消耗出错");
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Debug.Log("消耗商品---------" + "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (iabHelper == null) return;
            // Success is only logged; a failure shows a toast with the result.
            if (result.isSuccess()) {
                Debug.Log("消耗商品成功---PurchaseTime----" + purchase.getPurchaseTime() + "----sku-----" + purchase.getSku());
            } else {
                ShowToast("Error while consuming: " + result);
            }
        }
    };

    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Apart from logging, results are first offered to the helper; those it does not handle go
        // to the base activity.
        if (data != null) {
            Debug.Log("回调信息");
        }
        Debug.Log(SKU);
        if (iabHelper == null) return;
        // Pass on the activity result to the helper for handling
        else {
            Debug.Log("返回");
            Debug.Log(SKU);
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
                Debug.Log(SKU);
                Debug.Log("handleActivityResult---------------");
            } else {
                Debug.Log(SKU);
                Debug.Log("resultCode" + resultCode);
                // ShopCallBack depends only on RESULT_OK and the stored SKU, not on the purchase
                // listener's checks or on consumption finishing.
                if (resultCode == RESULT_OK) {
                    UnityPlayer.UnitySendMessage("Qixun", "ShopCallBack", SKU);
                    Debug.Log("onActivityResult handled by IABUtil-------------.");

                }
                else {
                    Debug.Log("err");
                }
            }
        }
    }
}
