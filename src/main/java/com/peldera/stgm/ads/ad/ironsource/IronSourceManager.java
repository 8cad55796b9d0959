/*
 * Starts the ironSource SDK for interstitial and rewarded video once, guarded by
 * AdSdkState.initialized. It also forwards activity resume and pause to the SDK and drops any
 * exception those calls throw.
 */
package com.peldera.stgm.ads.ad.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.peldera.stgm.ads.AdEventDispatcher;
import com.peldera.stgm.ads.AdSdkState;
import com.peldera.stgm.ads.model.AdData;
import com.peldera.stgm.plugin.PluginContext;

public class IronSourceManager
{
    static Object lock = new Object();

	public static void initSdk(String userId) {
        // The flag is set before IronSource.init runs, so a failing init is reported as an error
        // but not retried. onAdInit is still dispatched after that failure.
        synchronized (lock) {
            if (!AdSdkState.initialized) {
                AdSdkState.initialized = true;
                try {
                    IronSource.init(PluginContext.context, userId, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
                } catch (Exception e) {
                    AdEventDispatcher.instance.onAdError(new AdData("ironsource", "SDK"), "init failed!", e);
                }
                AdEventDispatcher.instance.onAdInit(new AdData("ironsource", "SDK"), userId);
            }
        }
	}
	public static void onResume(Activity context) {
        try {
            IronSource.onResume(context);
        } catch (Exception e) {

        }
	}
	public static void onPause(Activity context) {
        try {
            IronSource.onPause(context);
        } catch (Exception e) {

        }
	}
}
