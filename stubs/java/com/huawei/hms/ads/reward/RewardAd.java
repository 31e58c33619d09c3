// Stand-in for the ads SDK's reward ad (com.huawei.hms.ads.reward.RewardAd).
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;

/**
 * Loads a placeholder reward ad when it has an ad id. A shown ad covers the activity; the reward is
 * granted after REWARD_DURATION_MS, and the close control closes the ad at any time.
 */
public class RewardAd {
    /** How long a shown ad must stay up before its reward is granted. */
    public static final long REWARD_DURATION_MS = 5000;

    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    /**
     * adParam is ignored: the load succeeds whenever an ad id is set, where the library sends it
     * with its request.
     */
    public void loadAd(AdParam adParam, final RewardAdLoadListener listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (AdStandIn.hasAdId(adId)) {
                    loaded = true;
                    listener.onRewardedLoaded();
                } else {
                    listener.onRewardAdFailedToLoad(AdStandIn.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad once; a second show needs a new load.
     */
    public void show(Activity activity, final RewardAdStatusListener listener) {
        if (!loaded) {
            listener.onRewardAdFailedToShow(AdStandIn.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        loaded = false;
        final Runnable grant = new Runnable() {
            @Override
            public void run() {
                listener.onRewarded(new Reward());
            }
        };
        AdStandIn.cover(activity, "Reward ad " + adId, new Runnable() {
            @Override
            public void run() {
                AdStandIn.cancel(grant);
                listener.onRewardAdClosed();
            }
        });
        listener.onRewardAdOpened();
        AdStandIn.postDelayed(grant, REWARD_DURATION_MS);
    }
}
