/*
 * Wraps the ironSource rewarded video in one shared instance. loadAd reports the start of a load
 * and installs one SDK-wide rewarded listener, but makes no explicit load call. Availability
 * changes from the SDK arrive through that listener as load success or no fill. isReady and showAd
 * ask the SDK directly whether a video is available instead of keeping a flag.
 */
package com.peldera.stgm.ads.ad.ironsource;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.peldera.stgm.ads.ad.BaseVideoAd;
import com.peldera.stgm.ads.model.AdData;

public class IronSourceRewardedAd extends BaseVideoAd
{
	private static IronSourceRewardedAd instance = new IronSourceRewardedAd();
	private IronSourceRewardedAd () {

	}
	public static IronSourceRewardedAd getInstance() {
		return instance;
	}

    @Override
    public void loadAd(AdData data) {
        if(loading && data != null) {

        } else {
            super.loadAd(data);
            if (canLoad()) {
                eventDispatcher.onAdStartLoad(adData);
                // The listener is installed only once. If setting it throws, the exception is
                // swallowed but the field is already set, so the install is not tried again.
                if (rewardedListener == null) {
                    try {
                        rewardedListener = createListener();
                        IronSource.setRewardedVideoListener(rewardedListener);
                    } catch (Exception e) {

                    }
                }
            }
        }
	}
	
	private RewardedVideoListener rewardedListener;
	private RewardedVideoListener createListener() {
        return new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                eventDispatcher.onAdShow(adData);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                eventDispatcher.onAdClosed(adData);
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                // true counts as a finished load and clears loading. false is reported as no fill
                // and passed to onLoadFailed.
                if (available) {
                    loading = false;
                    eventDispatcher.onAdLoadSucceeded(adData, getInstance());
                } else {
                    eventDispatcher.onAdNoFound(adData);
                    onLoadFailed();
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {
                eventDispatcher.onAdView(adData);
            }

            @Override
            public void onRewardedVideoAdEnded() {
                eventDispatcher.onAdViewEnd(adData);
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                eventDispatcher.onRewarded(adData);
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                if (error != null) {
                    eventDispatcher.onAdError(adData, error.getErrorMessage(), null);
                } else {
                    eventDispatcher.onAdError(adData, "load ad error!", null);
                }
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                eventDispatcher.onAdClicked(adData);
            }
        };
	}

	@Override
	public boolean isReady() {
        boolean isReady = false;
		try {
			// If the SDK call throws, an error is reported and false is returned.
			isReady = IronSource.isRewardedVideoAvailable();
        } catch (Exception e) {
            eventDispatcher.onAdError(adData, "check ready error!", null);
        }
        return isReady;
	}

	@Override
	public String getNetworkName() {
		return "ironsource";
	}

	@Override
	public void showAd(String page) {
		try {
			// When no video is available, nothing is shown, no event is sent and the page is not
			// recorded.
			if(IronSource.isRewardedVideoAvailable())
			{
				adData.page = page;
				IronSource.showRewardedVideo();
			}
        } catch (Exception e) {
            eventDispatcher.onAdError(adData, "show error!", e);
        }
	}
}
